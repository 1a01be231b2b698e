/*
 * Renders a help screen made of a header panel with two contact buttons, followed by one card for
 * each entry in a fixed, in-memory list of question and answer pairs. HelpScreen hands its title
 * and subtitle to UxmalScreen and puts its content in that call's trailing lambda. HelpKicker
 * draws the badge at the top of the header, and HelpFaqCard turns each pair into its own panel.
 * The only input from outside is the onOpenContact callback; the email button instead builds its
 * own intent from the composition's Context. No state is held, so the cards always appear in the
 * list's declared order.
 */
package com.elvatra.uxmal.ui.screens.help

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

/**
 * Built once when the file loads. Each HelpFaq takes the question first and the answer second,
 * which matches how HelpFaqCard reads faq.question and faq.answer. The list order is the on-screen
 * order. The text is inline Spanish literals rather than string resources, so changing the wording
 * means editing these entries directly.
 */
private val helpFaqs = listOf(
    HelpFaq(
        "No puedo iniciar sesión",
        "Verifica que estés usando el mismo correo con el que te registraste. Si olvidaste tu contraseña, utiliza la opción de recuperación. Si el problema continúa, contacta soporte desde el correo asociado a tu cuenta.",
    ),
    HelpFaq(
        "No me llega el correo de confirmación",
        "Revisa la carpeta de spam o promociones. Si aún no aparece, espera unos minutos y vuelve a intentarlo. Si persiste, comunícate con el equipo de soporte para validar el estado de tu cuenta.",
    ),
    HelpFaq(
        "Mi boleto no aparece en la app",
        "Algunos boletos requieren aprobación previa. Cuando el boleto esté aprobado, aparecerá en Mis Boletos. Si ya fue aprobado y no aparece, reporta tu correo y el nombre del evento o taller.",
    ),
    HelpFaq(
        "No puedo abrir el PDF o la entrada",
        "Confirma que tu boleto esté en estado aprobado. Si el PDF no carga correctamente, vuelve a abrir la entrada desde la app. Si el problema sigue, comparte una captura y el nombre del evento.",
    ),
    HelpFaq(
        "¿Cómo me registro en un taller o evento?",
        "Entra al detalle del evento o taller y utiliza la opción de adquirir entrada. Según la configuración, el sistema puede generar tu boleto inmediatamente o dejarlo pendiente de aprobación.",
    ),
    HelpFaq(
        "¿Cómo elimino mi cuenta?",
        "Puedes solicitar la eliminación de tu cuenta y datos al equipo de Festival Uxmal. Incluye tu nombre y el correo asociado para que el equipo procese la solicitud correctamente.",
    ),
    HelpFaq(
        "¿Es gratuito?",
        "El acceso a la plataforma de Festival Uxmal es gratuito. Algunos eventos o talleres pueden tener costo asociado, indicado claramente en la descripción antes del registro.",
    ),
    HelpFaq(
        "¿Por qué las películas tienen subtítulos?",
        "Las películas incluyen subtítulos para mejorar la accesibilidad y permitir que más personas comprendan el contenido, incluyendo espectadores con dificultades auditivas o que no hablan el idioma original.",
    ),
    HelpFaq(
        "¿Cómo puedo participar como voluntario?",
        "Envía un correo a soporte@ayuda.example con tu información, disponibilidad y el área en la que deseas apoyar.",
    ),
    HelpFaq(
        "¿Cómo puedo participar como patrocinador?",
        "Puedes contactar al equipo oficial por correo para conocer opciones de patrocinio, alianzas y apoyo al festival.",
    ),
    HelpFaq(
        "¿Cuáles son las principales salas de cine?",
        "El Festival Uxmal puede incluir sedes como Alba Cinema en varios departamentos y el Cine Club de la Universidad de San Carlos, según la programación vigente.",
    ),
    HelpFaq(
        "¿Cómo puedo hacer donaciones?",
        "Las donaciones ayudan a realizar el festival y apoyar a cineastas y artistas participantes. Puedes escribir al equipo oficial o usar las opciones de donación disponibles en la plataforma.",
    ),
    HelpFaq(
        "¿Por qué mostramos anuncios?",
        "Los anuncios ayudan a sostener la plataforma y mantener el acceso gratuito, financiando organización de eventos, promoción de películas y apoyo a participantes.",
    ),
    HelpFaq(
        "¿Puedo exponer mi corto o película?",
        "Sí. Puedes presentar tu corto o película enviando una propuesta con la información del proyecto y cumpliendo los requisitos establecidos por el festival.",
    ),
    HelpFaq(
        "¿Cómo puede participar mi establecimiento?",
        "Tu centro educativo puede comunicarse con la Dirección Departamental de Educación o contactar al equipo de Festival Uxmal para coordinar participación.",
    ),
)

/**
 * onOpenContact defaults to a no-op so the preview can render without a caller. Any caller that
 * leaves it out gets a first button that does nothing when tapped.
 */
@Composable
fun HelpScreen(onOpenContact: () -> Unit = {}) {
    // LocalContext.current is a composable read, so it cannot be called inside onClick. It is read
    // here during composition, and the email button's click lambda captures it.
    val context = LocalContext.current

    UxmalScreen(
        title = "Ayuda",
        subtitle = "Centro de ayuda de Festival Uxmal.",
    ) {
        UxmalPanel {
            // HelpKicker draws the uppercase label as a pill above the heading.
            HelpKicker("CENTRO DE AYUDA")
            Spacer(Modifier.height(14.dp))
            Text(
                text = "Respuestas rápidas",
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.ExtraBold,
                ),
            )
            Text(
                text = "Encuentra ayuda sobre acceso, registro, boletos, talleres, películas, perfil, cuenta y soporte general dentro de la app.",
                modifier = Modifier.padding(top = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 25.sp),
            )
            // Both buttons use weight(1f), so they split the row width evenly no matter how long
            // their labels are. With maxLines = 1 and Ellipsis, a label that does not fit is cut
            // short and the 48 dp height stays fixed.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Only forwards the tap to onOpenContact. Anything that happens after the tap is
                // up to the caller.
                Button(
                    onClick = onOpenContact,
                    modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                    ),
                    contentPadding = PaddingValues(horizontal = 10.dp),
                ) {
                    Text(
                        text = "Contacto desde la app",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // ACTION_SENDTO with a mailto: URI limits the apps that can handle the intent to
                // mail apps. Wrapping it in createChooser shows the app picker on every tap,
                // titled with the same text as the button.
                OutlinedButton(
                    onClick = {
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            // The recipient travels in the data URI, not in an extra. Changing the
                            // support address means editing this string and the matching address
                            // in the volunteer FAQ answer.
                            data = Uri.parse("mailto:soporte@ayuda.example")
                            // The subject is prefilled, but the mail app may let the user edit it.
                            putExtra(Intent.EXTRA_SUBJECT, "Ayuda Festival Uxmal")
                        }
                        context.startActivity(Intent.createChooser(intent, "Escribir a soporte"))
                    },
                    modifier = Modifier.weight(1f).height(48.dp),
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                    contentPadding = PaddingValues(horizontal = 10.dp),
                ) {
                    Text(
                        text = "Escribir a soporte",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }

        // This section heading sits outside the header panel, so it is laid out directly between
        // the panel and the first FAQ card.
        Text(
            text = "Preguntas frecuentes",
            modifier = Modifier.padding(top = 2.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
        )

        // A plain forEach with no keys. helpFaqs is a read-only top-level list, so the cards never
        // reorder or change while the screen is shown.
        helpFaqs.forEach { faq ->
            HelpFaqCard(faq)
        }
    }
}

/**
 * Lays out one FAQ as a Row: a fixed icon badge on the left, and the question above the answer on
 * the right.
 */
@Composable
private fun HelpFaqCard(faq: HelpFaq) {
    UxmalPanel {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The badge ends up about 40 dp square: 10 dp of padding on each side of a 20 dp icon,
            // plus the 1 dp border.
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
            ) {
                // A null contentDescription marks the icon as decorative. Screen readers then
                // announce only the question and answer text.
                Icon(
                    imageVector = Icons.Rounded.HelpOutline,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.secondary,
                    modifier = Modifier.padding(10.dp).size(20.dp),
                )
            }
            // weight(1f) gives the text column all the width left over after the badge and the 10
            // dp gap. Long questions wrap inside that space instead of pushing the badge aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = faq.question,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.ExtraBold,
                    ),
                )
                // The answer is set apart from the question by the 8 dp top padding, a muted color
                // and a smaller style with a fixed 21 sp line height.
                Text(
                    text = faq.answer,
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 21.sp),
                )
            }
        }
    }
}

/**
 * Draws a short label inside a pill-shaped chip. RoundedCornerShape caps each corner at half the
 * shape's smaller side, so the 999 dp radius always gives fully rounded ends, whatever the text
 * height.
 */
@Composable
private fun HelpKicker(text: String) {
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.72f),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        // The 14 dp by 8 dp padding sets the chip's size around the label; the text itself sets
        // the rest.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.ExtraBold),
        )
    }
}

/**
 * The preview wraps the screen in a plain MaterialTheme, so it shows the default Material colors
 * rather than any app theme. It also relies on the no-op onOpenContact default.
 */
@Preview(showBackground = true)
@Composable
private fun HelpScreenPreview() {
    MaterialTheme {
        HelpScreen()
    }
}
