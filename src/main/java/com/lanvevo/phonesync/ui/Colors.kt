/*
 * Fixed ARGB colors; TodayScreen fills the paired card with sage and tints it forest.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.ui.graphics.Color

val gccForest = Color(0xFF1B5E20)
val gccSage = Color(0xFFC8E6C9)
val MutedInk = Color(0xFF5F6368)
