/*
 * Hosts the Compose UI and holds the state the screens cannot read for themselves: granted
 * permissions, the battery exemption, and URIs returned by the document pickers. The
 * activity-result launchers write into these observable fields, and each write recomposes
 * MainShell. refresh rechecks permissions and battery state on every resume and after each
 * permission dialog. The callbacks handed to MainShell start and stop LocationService, open system
 * settings screens, and finish the activity.
 */
package com.lanvevo.phonesync

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.*
import com.lanvevo.phonesync.data.SettingsRepo
import com.lanvevo.phonesync.ui.MainShell
import com.lanvevo.phonesync.ui.NeededPerms

class MainActivity : ComponentActivity() {
  /**
   * The subset of NeededPerms that is currently granted; because it is mutableStateOf, Compose
   * recomposes whenever refresh replaces it.
   */
  private var grantedPerms by mutableStateOf(emptySet<String>())
  private var batteryIgnored by mutableStateOf(false)
  /**
   * Null until a picker returns. It is reset to null once the URI is stored, so picking the same
   * URI again still counts as a change.
   */
  private var pickedFolder by mutableStateOf<Uri?>(null)
  private var pickedTakeout by mutableStateOf<Uri?>(null)

  /**
   * The launchers are property initializers because registration must happen before the activity
   * is started. The permission callback ignores its result map and rereads the real state instead.
   */
  private val requestPerms =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { refresh() }
  private val pickFolder =
    registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { pickedFolder = it }
  private val pickTakeout =
    registerForActivityResult(ActivityResultContracts.OpenDocument()) { pickedTakeout = it }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val settings = SettingsRepo(this)
    val location = Intent(this, LocationService::class.java)
    setContent {
      // In MainShell's parameter order.
      MainShell(
        settings,
        grantedPerms,
        pickedFolder,
        pickedTakeout,
        batteryIgnored,
        { pickedFolder = null },
        { pickedTakeout = null },
        { requestPerms.launch(it.toTypedArray()) },
        { pickFolder.launch(null) },
        { pickTakeout.launch(arrayOf("*/*")) },
        { startForegroundService(location) },
        { stopService(location) },
        { startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))) },
        { startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) },
        { finish() },
      )
    }
  }

  override fun onResume() {
    super.onResume()
    // Returning from the app-details or battery settings screens lands here, so any change made
    // there shows up at once.
    refresh()
  }

  private fun refresh() {
    grantedPerms = NeededPerms.filter { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }.toSet()
    // True when the system exempts this package from battery optimization; the Health screen shows
    // this as "ignored".
    batteryIgnored = (getSystemService(POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)
  }
}
