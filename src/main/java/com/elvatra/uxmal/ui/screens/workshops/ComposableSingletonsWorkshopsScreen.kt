package com.elvatra.uxmal.ui.screens.workshops

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

/**
 * This is empty-state content for a ColumnScope slot. Like every singleton here, its key must not
 * collide with another.
 */
internal val noWorkshopsLambda = composableLambdaInstance(
    key = 71906591,
    tracked = false,
    block = @Composable fun ColumnScope.() {
        UxmalInfoRow(
            "Sin talleres publicados",
            "Cuando se publiquen talleres apareceran aqui.",
            R.drawable.ic_nav_workshops
        )
    }
)

internal val workshopsPreviewLambda = composableLambdaInstance(
    key = 1720750989,
    tracked = false,
    block = @Composable {
        WorkshopsScreen()
    }
)
