/*
 * Shared layout pieces for the app's screens. UxmalScreen scrolls a column of heading lines and
 * caller content, and UxmalPanel wraps each block in an elevated card. The card's inner column
 * hands callers a ColumnScope. UxmalInfoRow pairs an optional UxmalVectorIcon with text. Callers
 * nest them as a screen, then panels, then rows.
 */
package com.elvatra.uxmal.ui.screens.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Scrolling page of a section: the heading lines that are not blank, then the panels stacked with
 * a fixed gap.
 */
@Composable
fun UxmalScreen(
    title: String = "",
    subtitle: String = "",
    eyebrow: String = "",
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Padding comes after verticalScroll, so it scrolls with the content instead of staying fixed
    // at the edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // spacedBy adds space only between children that are drawn, so a blank heading leaves no
        // gap.
        if (eyebrow.isNotBlank()) {
            Text(
                text = eyebrow.uppercase(),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold),
            )
        }
        if (title.isNotBlank()) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold),
            )
        }
        if (subtitle.isNotBlank()) {
            Text(
                text = subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Content runs in this Column's scope, so callers can use align and weight on their
        // children.
        content()
    }
}

/** The card each block of a screen sits in. */
@Composable
fun UxmalPanel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxWidth is chained onto the caller's modifier, so a panel always fills the width its
    // parent offers.
    ElevatedCard(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        // Panel content gets 18dp of inner padding and 12dp between items.
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}

/** An optional icon beside a bold title and a body line. */
@Composable
fun UxmalInfoRow(title: String, body: String, @DrawableRes iconRes: Int? = null) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != null) {
            // With no content description the icon is decorative, and screen readers announce only
            // the two texts.
            UxmalVectorIcon(
                resId = iconRes,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
            )
        }
        // weight(1f) gives the text column the width left after the icon, so long titles and
        // bodies wrap instead of widening the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** A drawable resource shown as an icon, tinted with the current content colour. */
@Composable
fun UxmalVectorIcon(@DrawableRes resId: Int, contentDescription: String?, modifier: Modifier = Modifier) {
    // Takes a painter from the resource, so the icon can be any drawable that painterResource
    // loads, not only a vector.
    Icon(painter = painterResource(resId), contentDescription = contentDescription, modifier = modifier)
}
