package com.elvatra.uxmal.navigation;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;

import com.elvatra.uxmal.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds the drawer's logout icon, logout label and preview composables. Each is created once in
 * the static block and reused on every call.
 */
public final class ComposableSingletons$AppDrawerKt {
    public static final ComposableSingletons$AppDrawerKt INSTANCE;

    // Logout button label.
    private static Function2<Composer, Integer, Unit> logoutLabelLambda;

    // Logout button icon.
    private static Function2<Composer, Integer, Unit> logoutIconLambda;

    // Drawer preview with sample data and no-op callbacks.
    private static Function2<Composer, Integer, Unit> drawerPreviewLambda;

    static {
        ComposableSingletons$AppDrawerKt composableSingletonsAppDrawerKt = new ComposableSingletons$AppDrawerKt();
        INSTANCE = composableSingletonsAppDrawerKt;
        // Each key passed here matches the one in its traceEventStart call. Changing one without
        // the other makes traces disagree.
        logoutIconLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(-1996931228, false, new Function2<Composer, Integer, Unit>() {
            @Override
            public final Unit invoke(Composer composer, Integer changed) {
                ComposerKt.sourceInformation(composer, "C121@5238L46,120@5198L159:AppDrawer.kt#19fx62");
                // When the low two bits of changed equal 2, the composer may skip this body and
                // fall through to skipToGroupEnd.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Tracing is paired: started here and ended after the body, only while a trace
                    // is in progress.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1996931228, changed, -1, "com.elvatra.uxmal.navigation.ComposableSingletons$AppDrawerKt.lambda$-1996931228.<anonymous> (AppDrawer.kt:120)");
                    }
                    // A null content description means accessibility services announce nothing for
                    // this icon.
                    IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.ic_nav_logout, composer, 0), null, null, 0L, composer, 48, 12);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        });
        logoutLabelLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(112465504, false, new Function2<Composer, Integer, Unit>() {
            @Override
            public final Unit invoke(Composer composer, Integer changed) {
                ComposerKt.sourceInformation(composer, "C112@4875L43,113@4966L10,111@4838L225:AppDrawer.kt#19fx62");
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(112465504, changed, -1, "com.elvatra.uxmal.navigation.ComposableSingletons$AppDrawerKt.lambda$112465504.<anonymous> (AppDrawer.kt:111)");
                    }
                    // The label comes from R.string.cerrar_sesion, in bold with the labelLarge
                    // style.
                    TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.cerrar_sesion, composer, 0), null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelLarge(), composer, 196608, 0, 65502);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        });
        drawerPreviewLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(-984000478, false, new Function2<Composer, Integer, Unit>() {
            @Override
            public final Unit invoke(Composer composer, Integer changed) {
                ComposerKt.sourceInformation(composer, "C200@8079L2,201@8113L2,196@7908L217:AppDrawer.kt#19fx62");
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-984000478, changed, -1, "com.elvatra.uxmal.navigation.ComposableSingletons$AppDrawerKt.lambda$-984000478.<anonymous> (AppDrawer.kt:196)");
                    }
                    // Each no-op callback is kept with remember, so the same instance is passed on
                    // every recomposition. It is built only when the slot holds Composer.Empty.
                    ComposerKt.sourceInformationMarkerStart(composer, -731648444, "CC(remember):AppDrawer.kt#9igjgp");
                    Object rememberedValue = composer.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new Function0<Unit>() {
                            @Override
                            public final Unit invoke() {
                                return Unit.INSTANCE;
                            }
                        };
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0<Unit> function0 = (Function0) rememberedValue;
                    ComposerKt.sourceInformationMarkerEnd(composer);
                    ComposerKt.sourceInformationMarkerStart(composer, -731647356, "CC(remember):AppDrawer.kt#9igjgp");
                    Object rememberedValue2 = composer.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new Function1<AppRoute, Unit>() {
                            @Override
                            public final Unit invoke(AppRoute route) {
                                return Unit.INSTANCE;
                            }
                        };
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function1<AppRoute, Unit> function1 = (Function1) rememberedValue2;
                    ComposerKt.sourceInformationMarkerEnd(composer);
                    // The preview shows the drawer on Home with a sample name and email. Its
                    // callbacks do nothing, so taps have no effect.
                    AppDrawerKt.AppDrawer(AppRoute.Home, "Festival Uxmal", "usuario@correo.example", null, function0, function1, null, composer, 221622, 72);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Getter names embed the lambda keys, with an underscore in place of the minus sign of a
     * negative key.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_1996931228$app_release() {
        return logoutIconLambda;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_984000478$app_release() {
        return drawerPreviewLambda;
    }

    public final Function2<Composer, Integer, Unit> getLambda$112465504$app_release() {
        return logoutLabelLambda;
    }
}
