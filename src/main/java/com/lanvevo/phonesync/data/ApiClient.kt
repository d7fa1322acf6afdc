/*
 * Checks that the configured server answers and accepts the stored token.
 */
package com.lanvevo.phonesync.data

import java.net.HttpURLConnection
import java.net.URL

class ApiClient(private val settings: SettingsRepo) {
  /** Blocking GET <serverUrl>/health with the token: (true, null) on 200, else (false, why). */
  fun health(): Pair<Boolean, String?> = try {
    val base = settings.serverUrl ?: return false to "No server URL"
    val conn = URL(base.trimEnd('/') + "/health").openConnection() as HttpURLConnection
    conn.connectTimeout = 5000
    conn.readTimeout = 5000
    settings.token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
    // Reading responseCode sends the request. Bad URLs, refused connections and timeouts throw and
    // land in the catch, whose message may be null.
    val code = conn.responseCode
    conn.disconnect()
    if (code == 200) true to null else false to "HTTP $code"
  } catch (e: Exception) {
    false to e.message
  }
}
