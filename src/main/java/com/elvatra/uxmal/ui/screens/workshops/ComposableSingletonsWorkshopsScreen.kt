/*
 * Holds the workshops list's empty-state content and a preview of the screen, both kept as single
 * top-level values.
 */
package com.elvatra.uxmal.ui.screens.workshops

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

/**
 * This is empty-state content for a ColumnScope slot.
 */
internal val noWorkshopsLambda: @Composable ColumnScope.() -> Unit = {
    UxmalInfoRow(
        "Sin talleres publicados",
        "Cuando se publiquen talleres apareceran aqui.",
        R.drawable.ic_nav_workshops
    )
}

/**
 * Calls WorkshopsScreen with no arguments, so it relies on that screen's default parameters.
 */
internal val workshopsPreviewLambda: @Composable () -> Unit = {
    WorkshopsScreen()
}
