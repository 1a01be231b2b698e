/*
 * Supplies a full-size logo built from the app's foreground launcher icon, and a design-time
 * preview that shows the animated splash screen under the default Material theme.
 */
package com.elvatra.uxmal.ui.screens.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elvatra.uxmal.R

@Composable
private fun SplashLogo() {
    Image(
        painter = painterResource(R.mipmap.ic_uxmal_foreground),
        contentDescription = stringResource(R.string.app_name),
        modifier = Modifier
            .fillMaxSize()
            .scale(1.08f),
    )
}

@Preview(showBackground = true)
@Composable
private fun SplashScreenPreview() {
    MaterialTheme {
        AnimatedSplashScreen()
    }
}
