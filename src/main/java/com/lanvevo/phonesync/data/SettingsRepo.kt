/*
 * Reads and writes string settings through Kotlin property delegation, with the repo itself acting
 * as the delegate. getValue and setValue use the property's name as the key.
 */
package com.lanvevo.phonesync.data

import android.content.Context
import kotlin.reflect.KProperty

/** The app's settings in SharedPreferences, each property under its own name; null removes it. */
class SettingsRepo(context: Context) {
  private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

  /**
   * These are read-only as properties. setToken and setServerUrl write them, so their keys must
   * equal these property names for reads to find the values.
   */
  val token: String? by this
  val serverUrl: String? by this
  var photoFolder: String? by this
  var takeoutFile: String? by this
  var lastLocation: String? by this

  fun setToken(value: String?) = put("token", value)

  fun setServerUrl(value: String?) = put("serverUrl", value)

  fun signOut() {
    setToken(null)
    setServerUrl(null)
  }

  operator fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getString(property.name, null)

  operator fun setValue(thisRef: Any, property: KProperty<*>, value: String?) = put(property.name, value)

  /**
   * apply updates the in-memory values at once and writes to disk in the background, so a read
   * right after sees the new value.
   */
  private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
