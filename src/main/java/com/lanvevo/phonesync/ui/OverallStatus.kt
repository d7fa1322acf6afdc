/*
 * Immutable status summary for display: headline, detail text, icon, and background and foreground
 * colours.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class OverallStatus
(
  val headline: String,
  val detail: String,
  val icon: ImageVector,
  val bgColor: Color,
  val fgColor: Color,
)
