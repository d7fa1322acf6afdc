/*
 * Home screen with a status card built from the stored token and last location. Its buttons for
 * location tracking and photos hand each action back to the caller.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvevo.phonesync.data.SettingsRepo

/**
 * Reads SharedPreferences on every call rather than Compose state, so the card changes only when
 * TodayScreen recomposes, for example after switching tabs. Without a token it gives the orange
 * "Not paired" card. Otherwise the detail is "Last location: 1.5, 2.5"-style text, or "No location
 * yet.".
 */
internal fun overallStatus(settings: SettingsRepo) =
  if (settings.token == null) {
    OverallStatus("Not paired", "Pair with the dashboard to sync.", Icons.Outlined.Warning, Color(0xFFFFE0B2), Color(0xFF7A3E00))
  } else {
    val detail = settings.lastLocation?.let { "Last location: $it" } ?: "No location yet."
    OverallStatus("Paired", detail, Icons.Outlined.CheckCircle, gccSage, gccForest)
  }

@Composable
fun TodayScreen(
  settings: SettingsRepo,
  onStartLocation: () -> Unit,
  onStopLocation: () -> Unit,
  onTakePhoto: () -> Unit,
) {
  val status = overallStatus(settings)
  Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    // cardColors takes the container color and then the content color, so bgColor fills the card
    // and fgColor tints the icon and text.
    Card(colors = CardDefaults.cardColors(status.bgColor, status.fgColor)) {
      Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Decorative; the headline text beside it carries the status.
        Icon(status.icon, contentDescription = null)
        Column {
          Text(status.headline, fontWeight = FontWeight.SemiBold)
          Text(status.detail)
        }
      }
    }
    Button(onClick = onStartLocation) { Text("Start location") }
    Button(onClick = onStopLocation) { Text("Stop location") }
    Button(onClick = onTakePhoto) { Text("Take photo") }
  }
}
