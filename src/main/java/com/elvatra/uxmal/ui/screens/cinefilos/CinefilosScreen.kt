/*
 * Shows the film-club invitation and a button that opens the registration page in the device
 * browser.
 */
package com.elvatra.uxmal.ui.screens.cinefilos

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import com.elvatra.uxmal.ui.screens.common.toPublicUrl

@Composable
fun CinefilosScreen(session: AppSession? = null) {
    val context = LocalContext.current
    UxmalScreen(title = "Cinéfilos Uxmal", subtitle = "Comunidad de cine educativo del festival.") {
        UxmalPanel(content = ComposableSingletonsCinefilosScreenKt.invitationPanel)
        // Registration happens on the festival's public site, opened in the browser.
        Button(
            onClick = {
                runCatching {
                    // toPublicUrl turns the page name into the address to open. runCatching
                    // swallows a failed start, such as no app able to open the link, so the tap
                    // then does nothing.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("registro-cinefilos.php".toPublicUrl())))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletonsCinefilosScreenKt.registerButtonText
        )
    }
}
