/*
 * Draws the app's main screen: a top bar with a sign-out menu, a bottom bar for switching tabs,
 * and the body of the selected tab. Permissions, picked folder and Takeout Uris and the battery
 * flag come in from the caller and pass straight down to the tab screens, whose callbacks lead
 * back out. The selected tab, menu visibility and sign-out confirmation are local Compose state.
 * Both the top-bar menu and the settings tab raise the same confirmation dialog, and only its
 * confirm button clears the stored credentials and reports the sign-out.
 */
package com.lanvevo.phonesync.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.lanvevo.phonesync.data.SettingsRepo

/**
 * The opt-in is needed because TopAppBar and its colour defaults are marked experimental in
 * Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainShell(
    settings: SettingsRepo,
    grantedPerms: Set<String>,
    pickedFolder: Uri?,
    pickedTakeout: Uri?,
    isBatteryOptimizationIgnored: Boolean,
    onPickedFolderConsumed: () -> Unit,
    onPickedTakeoutConsumed: () -> Unit,
    onRequestPerms: (List<String>) -> Unit,
    onPickFolder: () -> Unit,
    onPickTakeout: () -> Unit,
    onStartLocation: () -> Unit,
    onStopLocation: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onOpenBatterySettings: () -> Unit,
    onSignedOut: () -> Unit,
) {
    // Plain remember keeps the selection across recompositions but not across activity recreation,
    // so a rotation returns to TODAY.
    var tab by remember { mutableStateOf(Tab.TODAY) }
    var menuOpen by remember { mutableStateOf(false) }
    // Set from two places, the menu item and the settings tab, so both routes go through one
    // dialog.
    var confirmSignOut by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "PhoneSync",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                    )
                },
                actions = {
                    IconButton(onClick = { menuOpen = true }) {
                        // The button only opens a menu whose single item is sign out, so the
                        // description names that action rather than the menu icon.
                        Icon(
                            Icons.Outlined.Menu,
                            contentDescription = "Sign out",
                            tint = Color.White,
                        )
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Picking the item hides the menu and asks for confirmation; nothing is
                        // cleared here.
                        DropdownMenuItem(
                            text = { Text("Sign out") },
                            onClick = { menuOpen = false; confirmSignOut = true },
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = gccForest,
                    titleContentColor = Color.White,
                ),
            )
        },
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                // The order of AppTabs sets the bar order, and each item compares itself with tab
                // to decide its selected colours.
                AppTabs.forEach { t ->
                    NavigationBarItem(
                        selected = tab == t,
                        onClick = { tab = t },
                        icon = {
                            Icon(
                                t.icon,
                                contentDescription = t.label,
                                tint = if (tab == t) gccForest else MutedInk,
                            )
                        },
                        label = {
                            Text(
                                t.label,
                                color = if (tab == t) gccForest else MutedInk,
                            )
                        },
                        colors = NavigationBarItemDefaults.colors(
                            indicatorColor = gccSage,
                            selectedIconColor = gccForest,
                            selectedTextColor = gccForest,
                        ),
                    )
                }
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the current tab's screen is composed, so state remembered inside the other
            // screens is dropped when the user switches away.
            when (tab) {
                // The Today screen's photo action only switches to the Health tab; no callback
                // reaches the caller.
                Tab.TODAY -> TodayScreen(
                    settings = settings,
                    onStartLocation = onStartLocation,
                    onStopLocation = onStopLocation,
                    onTakePhoto = { tab = Tab.HEALTH },
                )
                // Health reads granted permissions and the battery flag from the caller and hands
                // permission or settings requests back up unchanged.
                Tab.HEALTH -> HealthScreen(
                    settings = settings,
                    grantedPerms = grantedPerms,
                    isBatteryOptimizationIgnored = isBatteryOptimizationIgnored,
                    onRequestPerms = onRequestPerms,
                    onOpenAppSettings = onOpenAppSettings,
                    onOpenBatterySettings = onOpenBatterySettings,
                )
                // SettingsLite receives the picked Uris together with their consumed callbacks, so
                // it can tell the caller when a pick has been handled; its sign-out goes through
                // the same confirmation.
                Tab.SETTINGS -> SettingsLite(
                    settings = settings,
                    pickedTree = pickedFolder,
                    pickedTakeout = pickedTakeout,
                    onPickedTreeConsumed = onPickedFolderConsumed,
                    onPickedTakeoutConsumed = onPickedTakeoutConsumed,
                    onPickFolder = onPickFolder,
                    onPickTakeout = onPickTakeout,
                    onSignOut = { confirmSignOut = true },
                )
            }
        }
    }

    // Drawn after the Scaffold so it sits above the tabs; dismissing it or tapping Cancel only
    // clears the flag.
    if (confirmSignOut) {
        // On confirm the token and server URL are set to null before onSignedOut runs, so whatever
        // the caller does next already sees both cleared.
        AlertDialog(
            onDismissRequest = { confirmSignOut = false },
            confirmButton = {
                TextButton(onClick = {
                    settings.setToken(null)
                    settings.setServerUrl(null)
                    confirmSignOut = false
                    onSignedOut()
                }) { Text("Sign out") }
            },
            dismissButton = {
                TextButton(onClick = { confirmSignOut = false }) { Text("Cancel") }
            },
            title = { Text("Sign out of PhoneSync?") },
            text = {
                Text("You'll need to pair again with a code from the dashboard to re-enable sync.")
            },
        )
    }
}
