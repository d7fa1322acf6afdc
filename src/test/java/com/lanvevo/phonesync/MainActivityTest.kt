/*
 * Robolectric tests that drive MainActivity through the Compose rule and check the effects through
 * Robolectric shadows and SettingsRepo. tap clicks by text, shows polls the semantics tree, and
 * pick feeds a fake picker result back. The ping test starts a local HTTP server from
 * stubs/Dashboard.java.
 */
package com.lanvevo.phonesync

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.location.*
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle.State
import com.lanvevo.phonesync.data.SettingsRepo
import com.lanvevo.phonesync.ui.*
import java.net.ServerSocket
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @get:Rule val rule = createAndroidComposeRule<MainActivity>()
  private val activity get() = rule.activity
  /**
   * Lazy so it is built only once the rule has an activity; it opens the same "settings" file the
   * screens read.
   */
  private val settings by lazy { SettingsRepo(activity) }

  private fun tap(text: String) = rule.onNodeWithText(text).performClick()

  /**
   * Polls for up to 10 s and fails on timeout; this is needed for async text such as the ping
   * result.
   */
  private fun shows(text: String) =
    rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

  /**
   * nextStartedActivity removes the intent from Robolectric's queue, while peekNextStartedActivity
   * leaves it in place.
   */
  private fun startedAction() = shadowOf(activity).nextStartedActivity.action

  @Test fun startShowsShellOnToday() {
    shows("PhoneSync")
    val tabs = rule.onAllNodes(isSelectable())
    listOf("Today", "Health", "Settings").forEachIndexed { i, label -> tabs[i].assert(hasText(label)) }
    tabs[0].assertIsSelected()
    // Fresh preferences hold no token, so the card reads "Not paired".
    shows("Not paired")
  }

  @Test fun tabsSwitchScreenAndTint() {
    tap("Health")
    shows("Ping server")
    val layouts = mutableListOf<TextLayoutResult>()
    for (label in listOf("Health", "Today")) {
      // The unmerged tree reaches the Text inside each tab, and GetTextLayoutResult fills layouts
      // in loop order: Health, then Today.
      rule.onNodeWithText(label, useUnmergedTree = true).performSemanticsAction(GetTextLayoutResult) { it(layouts) }
    }
    // The selected Health tab is expected in forest and the unselected Today tab in muted ink.
    assertEquals(listOf(gccForest, MutedInk), layouts.map { it.layoutInput.style.color })
  }

  @Test fun signOutCancelKeepsConfirmClears() {
    settings.setToken("t")
    settings.setServerUrl("http://h")
    tap("Settings")
    tap("Sign out")
    // Cancelling the confirmation must leave the token untouched.
    tap("Cancel")
    assertEquals("t", settings.token)
    tap("Today")
    // A second route to sign out, through the Today screen's icon with the description "Sign out".
    rule.onNodeWithContentDescription("Sign out").performClick()
    tap("Sign out")
    shows("Sign out of PhoneSync?")
    tap("Sign out")
    // Confirming clears both keys and finishes the activity.
    assertEquals(listOf(null, null, true), listOf(settings.token, settings.serverUrl, activity.isFinishing))
  }

  @Test fun todayCardAndLocationButtons() {
    settings.setToken("t")
    tap("Health")
    // Leaving Today and coming back recomposes it, so overallStatus rereads the token set above.
    tap("Today")
    shows("No location yet.")
    val app = shadowOf(activity.application)
    tap("Start location")
    tap("Stop location")
    // Robolectric queues started and stopped service intents; each call takes the oldest one.
    assertEquals(LocationService::class.java.name, app.nextStartedService.component!!.className)
    assertEquals(LocationService::class.java.name, app.nextStoppedService.component!!.className)
    tap("Take photo")
    // Take photo leads to the Health screen, whose Ping button appears.
    shows("Ping server")
  }

  @Test fun healthAsksForMissingPermissions() {
    tap("Health")
    // Both permissions are missing, so the label reads "Grant 2".
    tap("Grant 2")
    val request = shadowOf(activity).lastRequestedPermission
    assertEquals(NeededPerms, request.requestedPermissions.toList())
    shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
    rule.runOnUiThread {
      // The results say granted, then denied, but refresh rechecks via checkSelfPermission. The
      // shadow grant above makes only location count, which leaves "Grant 1".
      activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, -1))
    }
    shows("Grant 1")
    rule.onNodeWithText("ACCESS_FINE_LOCATION").assertDoesNotExist()
    tap("App settings")
    // Peeks first so the data and then the action of the same intent can both be checked.
    assertEquals("package:com.lanvevo.phonesync", shadowOf(activity).peekNextStartedActivity().dataString)
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, startedAction())
  }

  @Test fun batteryStateIsReadOnResume() {
    tap("Health")
    shows("Battery optimization: on")
    shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
    // Stepping back to STARTED and then to RESUMED runs onResume, which rereads the battery flag
    // set on the shadow.
    rule.activityRule.scenario.moveToState(State.STARTED).moveToState(State.RESUMED)
    shows("Battery optimization: ignored")
    tap("Battery settings")
    assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, startedAction())
  }

  @Test fun pingReachesDashboardStandIn() {
    // Port 0 lets the OS choose a free port; the socket is closed at once so the child process can
    // bind it.
    val port = ServerSocket(0).use { it.localPort }
    val server = ProcessBuilder("java", "stubs/Dashboard.java", "$port", "secret").start()
    try {
      // Blocks until the server prints its "listening" line, so the first ping cannot arrive
      // early.
      server.inputStream.bufferedReader().readLine()
      settings.setServerUrl("http://127.0.0.1:$port")
      settings.setToken("secret")
      tap("Health")
      // This first probe comes from the screen's LaunchedEffect, not from a tap.
      shows("Server: OK")
      settings.setToken("other")
      tap("Ping server")
      // The server rejects the wrong bearer token with 401.
      shows("Server: HTTP 401")
      settings.setServerUrl(null)
      tap("Ping server")
      // With no URL, health returns before any request is made.
      shows("Server: No server URL")
    } finally {
      // Kills the child JVM even when an assertion fails.
      server.destroy()
    }
  }

  private fun pick(button: String, uri: String?): String? {
    tap("Settings")
    tap(button)
    val intent = shadowOf(activity).nextStartedActivityForResult.intent
    // Result code -1 is RESULT_OK, carrying the URI, and 0 is RESULT_CANCELED. The launched
    // intent's action is returned so each caller can check which picker was used.
    shadowOf(activity).receiveResult(intent, if (uri == null) 0 else -1, Intent().setData(uri?.let(Uri::parse)))
    return intent.action
  }

  @Test fun folderPickIsStoredAndShown() {
    // A cancelled tree pick leaves the row at "none".
    assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick("Pick folder", null))
    shows("Photo folder: none")
    pick("Pick folder", "content://d/tree/photos")
    shows("Photo folder: content://d/tree/photos")
    assertEquals("content://d/tree/photos", settings.photoFolder)
  }

  @Test fun takeoutPickIsStoredAndShown() {
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick("Pick Takeout", "content://d/t.zip"))
    shows("Takeout file: content://d/t.zip")
    assertEquals("content://d/t.zip", settings.takeoutFile)
  }

  @Test fun locationServiceStoresFixShownOnToday() {
    settings.setToken("t")
    // create() runs onCreate, which posts the foreground notification and registers for GPS.
    val service = Robolectric.buildService(LocationService::class.java).create()
    val notification = shadowOf(shadowOf(service.get()).lastForegroundNotification)
    assertEquals(activity.getString(R.string.location_notification_title), notification.contentTitle)
    val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
    // The fix goes to the registered listener, which stores "1.5, 2.5".
    locations.simulateLocation(Location("gps").apply { latitude = 1.5; longitude = 2.5 })
    tap("Health")
    tap("Today")
    shows("Last location: 1.5, 2.5")
    service.destroy()
    // destroy() runs onDestroy, and removeUpdates must leave no GPS request behind.
    assertTrue(locations.getLocationRequests("gps").isEmpty())
  }
}
