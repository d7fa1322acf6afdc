/*
 * Bottom tabs, each with its label and icon.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.graphics.vector.ImageVector

enum class Tab(val label: String, val icon: ImageVector) {
  TODAY("Today", Icons.Outlined.Home),
  HEALTH("Health", Icons.Outlined.Favorite),
  SETTINGS("Settings", Icons.Outlined.Settings),
}

/**
 * Declaration order is tab order: Today, Health, Settings, as the test checks.
 */
val AppTabs = Tab.entries
