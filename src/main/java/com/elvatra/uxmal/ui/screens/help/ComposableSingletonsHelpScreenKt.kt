/*
 * Keeps ready-made composable lambdas for the help screen: two row contents that pair an icon with
 * a bold label, a help icon padded by 8 dp and tinted with the theme's primary color, and a
 * preview that only draws HelpScreen. None takes parameters or holds state, so callers pass them
 * wherever a slot lambda is expected.
 */
package com.elvatra.uxmal.ui.screens.help

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ContactMail
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * As properties of an object, each lambda is built once on first use and the same instance is
 * returned every time; the button contents need a RowScope receiver, so they fit only row slots
 * such as a button's content, and the leading space in each label keeps the text off the icon.
 */
object ComposableSingletonsHelpScreenKt {

    // Content of the contact button
    internal val contactButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.ContactMail, contentDescription = null)
        Text(" Contacto", fontWeight = FontWeight.Bold)
    }

    // Content of the e-mail button
    internal val emailButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
        Text(" Correo", fontWeight = FontWeight.Bold)
    }

    // Help icon tinted with the primary color
    internal val helpIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.Help,
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    // Preview of the help screen
    internal val helpScreenPreview: @Composable () -> Unit = {
        HelpScreen()
    }
}
