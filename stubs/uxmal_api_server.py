#!/usr/bin/env python3
# Stand-in for the festival's API server, which can't be had here. It serves every path that
# UxmalApiService names, with form-encoded POSTs and JSON in the shapes of data/model, and does the
# real work on its own data: kept in memory, loaded from seed.json (beside this file) at start.
# Reset codes are printed to the log instead of being e-mailed.
# Run: python3 stubs/uxmal_api_server.py [PORT]   (listens on 127.0.0.1, default port 8080)
import hashlib
import json
import os
import secrets
import sys
import threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    DB = json.load(f)
MOVIE = DB["movie"]
LOCK = threading.Lock()
TICKETS, FAVORITES, RESET_CODES, ANALYTICS, SUBMISSIONS = [], {}, {}, [], []
READS = {int(u): {int(n): at for n, at in r.items()} for u, r in DB.get("notification_reads", {}).items()}
DELIVERED = {}
PROFILE_KEYS = ["name", "last_name", "email", "role", "created_at", "department", "gender", "birth_date", "ethnicity",
                "position_title", "establishment_code", "phone", "photo_path"]
REGISTER_FIELDS = [("name", "Nombre"), ("last_name", "Apellido"), ("email", "Correo"), ("department", "Departamento"),
                   ("gender", "Genero"), ("birth_date", "Fecha de nacimiento"), ("ethnicity", "Etnia"),
                   ("position_title", "Cargo"), ("password", "Contraseña"), ("confirm_password", "Confirmar contraseña")]


def now():
    return datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def hash_password(password, salt=None):
    salt = salt or secrets.token_hex(8)
    return salt + "$" + hashlib.pbkdf2_hmac("sha256", password.encode(), salt.encode(), 100_000).hex()


def check_password(password, stored):
    return secrets.compare_digest(hash_password(password, stored.split("$")[0]), stored)


for seeded in DB["users"]:
    seeded["password_hash"] = hash_password(seeded.pop("password"))


def as_int(value, default=0):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def find(rows, item_id):
    return next((r for r in rows if r["id"] == as_int(item_id)), None)


def user_by_email(email):
    return next((u for u in DB["users"] if u["email"] == email.strip().lower()), None)


def fail(error, status=200, **extra):
    return status, dict(ok=False, error=error, **extra)


# ---- catalogue --------------------------------------------------------------------------------

def events(p):
    timeframe, stamp = p.get("timeframe", "all"), now()
    items = [e for e in DB["events"] if timeframe == "all"
             or (timeframe == "upcoming") == (e["start_at"] >= stamp)]
    items.sort(key=lambda e: e["start_at"], reverse=timeframe == "past")
    return {"ok": True, "items": items}


def event_detail(p):
    event = find(DB["events"], p.get("id"))
    if not event:
        return fail("Evento no encontrado.", item=None)
    sold = sum(1 for t in TICKETS if t["event_id"] == event["id"])
    return {"ok": True, "item": dict(event, tickets_total=str(event["tickets_total"]), tickets_sold=str(sold))}


def workshops(p):
    return {"ok": True, "items": DB["workshops"][:as_int(p.get("limit"), 200)]}


def allies(p):
    kind = p.get("type", "all")
    return {"ok": True, "items": [a for a in DB["allies"] if kind in ("all", "") or a["ally_type"] == kind]}


def film(p):
    item = find(DB["films"], p.get("id"))
    return {"ok": True, "item": item, "error": None} if item else fail("Pelicula no encontrada.", item=None)


def user_profile(p):
    user = find(DB["users"], p.get("id"))
    if not user:
        return fail("Usuario no encontrado.", item=None)
    item = {k: user.get(k, "") for k in PROFILE_KEYS}
    return {"ok": True, "item": dict(item, id=user["id"], premium_status="", premium_product_id="", premium_source="")}


# ---- notifications: global (user_id 0) or per user; read and delivered state per user --------

def visible_notifications(user_id):
    stamp = now()
    rows = [n for n in DB["notifications"] if n["user_id"] in (0, user_id) and n["scheduled_at"] <= stamp]
    return sorted(rows, key=lambda n: n["scheduled_at"], reverse=True)


def notification_item(n, user_id):
    item = {k: v for k, v in n.items() if k != "user_id"}
    return dict(item, read_at=READS.get(user_id, {}).get(n["id"], ""),
                delivered_at=DELIVERED.get(user_id, {}).get(n["id"], ""))


def app_notifications(p):
    # Pending pushes: notifications not yet delivered to this user, marked delivered now.
    user_id = as_int(p.get("user_id"))
    delivered = DELIVERED.setdefault(user_id, {})
    items = [n for n in visible_notifications(user_id) if n["id"] not in delivered]
    for n in items:
        delivered[n["id"]] = now()
    return {"ok": True, "items": [notification_item(n, user_id) for n in items]}


def app_notifications_history(p):
    # Answers with the read state as it was, then marks what was shown as read.
    user_id = as_int(p.get("user_id"))
    if not find(DB["users"], user_id):
        return fail("Usuario no encontrado.", unread_count=0, items=[])
    rows = visible_notifications(user_id)[:as_int(p.get("limit"), 50)]
    items = [notification_item(n, user_id) for n in rows]
    unread = sum(1 for n in visible_notifications(user_id) if n["id"] not in READS.get(user_id, {}))
    for n in rows:
        READS.setdefault(user_id, {}).setdefault(n["id"], now())
    return {"ok": True, "unread_count": unread, "items": items}


# ---- accounts ----------------------------------------------------------------------------------

def login(p):
    user = user_by_email(p.get("email", ""))
    if not user or not check_password(p.get("password", ""), user["password_hash"]):
        return {"success": False, "message": "Correo o contraseña incorrectos."}
    return {"success": True, "message": "Bienvenido, %s." % user["name"], "user_id": user["id"], "name": user["name"],
            "role": user["role"], "is_premium": False, "premium_product_id": "", "premium_source": ""}


def register(p):
    missing = [label for key, label in REGISTER_FIELDS if not p.get(key, "").strip()]
    if missing:
        return {"ok": False, "message": "Faltan campos obligatorios: " + ", ".join(missing) + "."}
    email = p["email"].strip().lower()
    if "@" not in email:
        return {"ok": False, "message": "El correo no es valido."}
    if p["password"] != p["confirm_password"]:
        return {"ok": False, "message": "Las contraseñas no coinciden."}
    if user_by_email(email):
        return {"ok": False, "message": "Ya existe una cuenta con ese correo."}
    if p.get("accept_privacy") != "1":
        return {"ok": False, "message": "Debes aceptar las politicas de privacidad."}
    user = {k: p.get(k, "").strip() for k in PROFILE_KEYS}
    user.update(id=max([u["id"] for u in DB["users"]] + [0]) + 1, email=email, role="user", created_at=now(),
                password_hash=hash_password(p["password"]))
    DB["users"].append(user)
    return {"ok": True, "message": "Cuenta creada. Ya puedes iniciar sesion.", "user_id": user["id"],
            "email": email, "name": user["name"]}


def forgot_password(p):
    user = user_by_email(p.get("email", ""))
    if not user:
        return {"ok": False, "message": "No existe una cuenta con ese correo."}
    code = "%06d" % secrets.randbelow(1_000_000)
    RESET_CODES[user["email"]] = (code, datetime.now() + timedelta(minutes=15))
    print("reset code for %s: %s" % (user["email"], code), flush=True)
    return {"ok": True, "message": "Te enviamos un codigo de 6 digitos a tu correo."}


def code_is_valid(p):
    code, expires = RESET_CODES.get(p.get("email", "").strip().lower(), ("", datetime.min))
    return bool(code) and datetime.now() < expires and secrets.compare_digest(code, p.get("code", "").strip())


def verify_code(p):
    if not code_is_valid(p):
        return {"ok": False, "message": "Codigo invalido o vencido."}
    return {"ok": True, "message": "Codigo verificado."}


def reset_password(p):
    if not code_is_valid(p):
        return {"ok": False, "message": "Codigo invalido o vencido."}
    if not p.get("password", ""):
        return {"ok": False, "message": "Ingresa la nueva contraseña."}
    user = user_by_email(p["email"])
    user["password_hash"] = hash_password(p["password"])
    del RESET_CODES[user["email"]]
    return {"ok": True, "message": "Contraseña actualizada. Ya puedes iniciar sesion."}


def analytics(p):
    report = {k: p.get(k, "") for k in ("screen", "route", "user_id", "email", "role", "device_model",
                                        "os_version", "app_version")}
    ANALYTICS.append(dict(report, at=now()))
    print("analytics #%d %s" % (len(ANALYTICS), json.dumps(report, ensure_ascii=False)), flush=True)
    return {"ok": True, "message": "Registro guardado."}


# ---- tickets -----------------------------------------------------------------------------------

def acquire_ticket(p):
    event, user = find(DB["events"], p.get("event_id")), find(DB["users"], p.get("user_id"))
    if not event or not user:
        return fail("Evento no encontrado." if not event else "Usuario no encontrado.")
    if event.get("ticket_status") != "open":
        return fail("La venta de boletos para este evento está cerrada.")
    mine = [t for t in TICKETS if t["event_id"] == event["id"]]
    if any(t["user_id"] == user["id"] for t in mine):
        return fail("Ya tienes un boleto para este evento.")
    if len(mine) >= as_int(event["tickets_total"]):
        return fail("Boletos agotados.")
    TICKETS.append({"id": len(TICKETS) + 1, "event_id": event["id"], "user_id": user["id"],
                    "access_code": "UX-" + secrets.token_hex(4).upper(), "pdf_token": secrets.token_urlsafe(16),
                    "status": "active", "delivery_type": "digital", "created_at": now()})
    return {"ok": True, "message": "Boleto adquirido: " + event["title"] + "."}


def my_tickets(p):
    items = []
    for t in reversed(TICKETS):
        if t["user_id"] == as_int(p.get("user_id")):
            e = find(DB["events"], t["event_id"])
            items.append(dict({k: v for k, v in t.items() if k != "user_id"}, event_title=e["title"],
                              event_start_at=e["start_at"], event_venue=e["venue"], event_cover_path=e["cover_path"],
                              event_kind=e["type"], ticket_name=e["ticket_name"], ticket_price=e["ticket_price"]))
    return {"ok": True, "items": items}


# ---- favourites: keyed by (user, type, source, item); the item is looked up by its type -------

FAVORITE_SOURCES = {  # item_type -> (table, subtitle, date, venue, description, image)
    "event": ("events", "type", "start_at", "venue", "description", "cover_path"),
    "workshop": ("workshops", "facilitator", "schedule", "venue", "description", "flyer_path"),
    "ally": ("allies", "category_name", "", "", "description", "logo_url"),
}


def favorite_item(item_type, item_id):
    source = FAVORITE_SOURCES.get(item_type)
    return source and find(DB[source[0]], item_id)


def favorite_key(p):
    return (as_int(p.get("user_id")), p.get("item_type", ""), p.get("item_source", ""), as_int(p.get("item_id")))


def favorites_status(p):
    return {"ok": True, "is_favorite": favorite_key(p) in FAVORITES}


def favorites_toggle(p):
    key = favorite_key(p)
    if not find(DB["users"], key[0]) or not favorite_item(key[1], key[3]):
        return fail("Elemento no encontrado.", favorited=False, message="Elemento no encontrado.")
    if FAVORITES.pop(key, None):
        return {"ok": True, "favorited": False, "message": "Quitado de favoritos."}
    FAVORITES[key] = now()
    return {"ok": True, "favorited": True, "message": "Agregado a favoritos."}


def favorites_list(p):
    user_id, items = as_int(p.get("user_id")), []
    for (uid, item_type, item_source, item_id), at in reversed(list(FAVORITES.items())):
        item = favorite_item(item_type, item_id)
        if uid == user_id and item:
            title = item.get("title") or item.get("name", "")
            subtitle, date, venue, description, image = (item.get(k, "") for k in FAVORITE_SOURCES[item_type][1:])
            items.append({"item_id": item_id, "item_type": item_type, "item_source": item_source, "title": title,
                          "subtitle": subtitle, "date_value": date or item.get("date_sort", ""), "venue": venue,
                          "description": description, "image_path": image, "favorited_at": at})
    return {"ok": True, "items": items[:as_int(p.get("limit"), 200)]}


# ---- movie_uxmal.php: per-audience password, forms per audience and department ----------------

def is_required(value):
    if isinstance(value, str):
        return value.strip().lower() in ("1", "true", "yes")
    return bool(value)


def movie_context(p):
    audience = MOVIE["audiences"].get(p.get("audience", ""))
    department = next((d for d in MOVIE["departments"] if d["slug"] == p.get("department")), None)
    return audience, department


def movie_form_for(audience, slug):
    form_id = audience.get("department_forms", {}).get(slug, audience["form"])
    return find(MOVIE["forms"], form_id)


def movie_uxmal(p):
    action, (audience, department) = p.get("action", ""), movie_context(p)
    if action not in ("check_password", "form", "submit_form"):
        return fail("Accion no valida.", 400)
    if not audience:
        return fail("Audiencia no valida.")
    base = {"ok": True, "selected_audience": p["audience"]}
    if action == "check_password":
        if not secrets.compare_digest(p.get("password", "").encode(), audience["password"].encode()):
            return fail("Contraseña incorrecta para esta audiencia.")
        return dict(base, message="Acceso concedido.", ttl_seconds=MOVIE["ttl_seconds"],
                    skip_form=bool(audience.get("skip_form")), skip_form_source="",
                    departments=MOVIE["departments"], movie=MOVIE["movies"][audience["movie"]])
    if not department:
        return fail("Selecciona un departamento valido.")
    form = movie_form_for(audience, department["slug"])
    if action == "form":
        return dict(base, departments=MOVIE["departments"], department_name=department["name"],
                    payload={"department_slug": department["slug"], "form": form})
    if as_int(p.get("form_id")) != form["id"]:
        return fail("El formulario no corresponde a esta audiencia y departamento.")
    try:
        data = json.loads(p.get("data_json", ""))
        assert isinstance(data, dict)
    except (ValueError, AssertionError):
        return fail("Datos del formulario no validos.")
    for field in form["fields"]:
        if is_required(field.get("required")) and not str(data.get(field["name"], "")).strip():
            return fail("Falta el campo obligatorio: " + field["label"])
    SUBMISSIONS.append({"audience": p["audience"], "department": department["slug"], "form_id": form["id"],
                        "data": data, "at": now()})
    print("movie form #%d %s/%s %s" % (len(SUBMISSIONS), p["audience"], department["slug"],
                                       json.dumps(data, ensure_ascii=False)), flush=True)
    return dict(base, message="Formulario recibido.", movie=MOVIE["movies"][audience["movie"]])


ROUTES = {
    "events.php": events, "event_detail.php": event_detail, "workshops.php": workshops, "allies.php": allies,
    "film.php": film, "user_profile.php": user_profile, "app_notifications.php": app_notifications,
    "app_notifications_history.php": app_notifications_history, "login.php": login,
    "api_register.php": register, "api_forgot_password.php": forgot_password, "api_verify_code.php": verify_code,
    "api_reset_password_final.php": reset_password, "app_analytics.php": analytics,
    "acquire_ticket.php": acquire_ticket, "my_tickets.php": my_tickets, "favorites_status.php": favorites_status,
    "favorites_toggle.php": favorites_toggle, "favorites_list.php": favorites_list, "movie_uxmal.php": movie_uxmal,
}


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlsplit(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if self.command == "POST":
            body = self.rfile.read(as_int(self.headers.get("Content-Length"))).decode("utf-8", "replace")
            params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        route = ROUTES.get(url.path.rstrip("/").rsplit("/", 1)[-1])
        if not route:
            status, answer = fail("Ruta no encontrada: " + url.path, 404)
        else:
            with LOCK:
                answer = route(params)
            status, answer = answer if isinstance(answer, tuple) else (200, answer)
        data = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        print("%s %s" % (now(), fmt % args), flush=True)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Uxmal stand-in API server on http://127.0.0.1:%d/" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
