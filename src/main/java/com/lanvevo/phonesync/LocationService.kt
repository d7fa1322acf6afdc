/*
 * Runs as a foreground service that subscribes to GPS updates for as long as it is alive. It
 * writes each fix into SettingsRepo as "lat, lon", where TodayScreen reads it.
 */
package com.lanvevo.phonesync

import android.app.*
import android.content.Intent
import android.location.*
import com.lanvevo.phonesync.data.SettingsRepo

/** Foreground service that stores each location fix in the settings. */
class LocationService : Service(), LocationListener {
  /**
   * Lazy, so the system service is looked up only after the service's Context is attached, not
   * during construction.
   */
  private val locations by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }

  override fun onBind(intent: Intent?) = null

  override fun onCreate() {
    super.onCreate()
    val channel =
      NotificationChannel("location", getString(R.string.location_channel_name), NotificationManager.IMPORTANCE_LOW)
    channel.description = getString(R.string.location_channel_desc)
    (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    val notification = Notification.Builder(this, channel.id)
      .setSmallIcon(R.drawable.ic_launcher_foreground)
      .setContentTitle(getString(R.string.location_notification_title))
      .setContentText(getString(R.string.location_notification_text))
      .build()
    startForeground(1, notification)
    // Asks for a GPS fix every 30 s with no minimum distance between fixes; each fix arrives in
    // onLocationChanged.
    locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30_000L, 0f, this)
  }

  override fun onLocationChanged(location: Location) {
    // Example: latitude 1.5 and longitude 2.5 are stored as "1.5, 2.5"; each fix overwrites the
    // previous one.
    SettingsRepo(this).lastLocation = "${location.latitude}, ${location.longitude}"
  }

  override fun onDestroy() {
    // Unregisters the listener so no fixes arrive after the service is gone; the test checks that
    // no GPS requests remain.
    locations.removeUpdates(this)
    super.onDestroy()
  }
}
