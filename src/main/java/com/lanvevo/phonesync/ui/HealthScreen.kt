/*
 * Shows which permissions are still missing, the battery-optimization state and the server ping
 * result. Each button hands its request back to the caller.
 */
package com.lanvevo.phonesync.ui

import android.Manifest
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvevo.phonesync.data.SettingsRepo

/**
 * MainActivity.refresh checks these; the grant button asks only for those not yet granted.
 */
val NeededPerms = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

@Composable
fun HealthScreen(
  settings: SettingsRepo,
  grantedPerms: Set<String>,
  isBatteryOptimizationIgnored: Boolean,
  onRequestPerms: (List<String>) -> Unit,
  onOpenAppSettings: () -> Unit,
  onOpenBatterySettings: () -> Unit,
) {
  val ungranted = NeededPerms.filter { it !in grantedPerms }
  // Starts as Probing; PingAction receives this state and the scope, and the server text below
  // follows its value.
  val apiPing = remember { mutableStateOf<ApiPingState>(ApiPingState.Probing) }
  val scope = rememberCoroutineScope()
  val ping = remember { PingAction(scope, apiPing, settings) }
  // Runs once when the screen enters composition, so a probe starts without a tap.
  LaunchedEffect(Unit) { ping() }
  Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    // Shows the bare constant: android.permission.ACCESS_FINE_LOCATION becomes
    // ACCESS_FINE_LOCATION.
    ungranted.forEach { Text(it.substringAfterLast('.')) }
    Button(onClick = RequestPermsAction(onRequestPerms, ungranted)) { GrantLabel(ungranted)(this) }
    Button(onClick = onOpenAppSettings) { Text("App settings") }
    Text("Battery optimization: " + if (isBatteryOptimizationIgnored) "ignored" else "on")
    Button(onClick = onOpenBatterySettings) { Text("Battery settings") }
    Text(
      when (val state = apiPing.value) {
        ApiPingState.Probing -> "Server: Probing…"
        ApiPingState.Ok -> "Server: OK"
        is ApiPingState.Failed -> "Server: ${state.message}"
      },
    )
    Button(onClick = ping) { Text("Ping server") }
  }
}
