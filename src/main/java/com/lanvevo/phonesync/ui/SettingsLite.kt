/*
 * Settings rows for picking a photo folder and a Takeout file, plus a sign-out button.
 * MainActivity owns the picker launchers and passes each returned URI in. PickRow saves the URI
 * through a bound property reference, shows it, then tells the caller to clear it.
 */
package com.lanvevo.phonesync.ui

import android.net.Uri
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvevo.phonesync.data.SettingsRepo
import kotlin.reflect.KMutableProperty0

@Composable
fun SettingsLite(
  settings: SettingsRepo,
  pickedTree: Uri?,
  pickedTakeout: Uri?,
  onPickedTreeConsumed: () -> Unit,
  onPickedTakeoutConsumed: () -> Unit,
  onPickFolder: () -> Unit,
  onPickTakeout: () -> Unit,
  onSignOut: () -> Unit,
) {
  Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    // settings::photoFolder lets PickRow read and write just that one setting.
    PickRow("Photo folder", "Pick folder", settings::photoFolder, pickedTree, onPickedTreeConsumed, onPickFolder)
    PickRow("Takeout file", "Pick Takeout", settings::takeoutFile, pickedTakeout, onPickedTakeoutConsumed, onPickTakeout)
    Button(onClick = onSignOut) { Text("Sign out") }
  }
}

/** A picked URI is stored, shown, then handed back as consumed. */
@Composable
private fun PickRow(
  title: String,
  button: String,
  stored: KMutableProperty0<String?>,
  picked: Uri?,
  onConsumed: () -> Unit,
  onPick: () -> Unit,
) {
  // Seeded once from the stored value; after that it changes only on new picks.
  var shown by remember { mutableStateOf(stored.get()) }
  // Keyed on picked, so this reruns whenever the parent's URI changes. That includes the change
  // back to null after onConsumed, which does nothing.
  LaunchedEffect(picked) {
    if (picked != null) {
      stored.set(picked.toString())
      shown = picked.toString()
      onConsumed()
    }
  }
  // A cancelled pick delivers null, so the row keeps its old value or "none".
  Text("$title: ${shown ?: "none"}")
  Button(onClick = onPick) { Text(button) }
}
