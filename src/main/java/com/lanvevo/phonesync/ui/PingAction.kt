/*
 * Health-check callback that sets the shared ping state to probing, then calls the API health
 * check in a coroutine and stores the outcome.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.runtime.MutableState
import com.lanvevo.phonesync.data.ApiClient
import com.lanvevo.phonesync.data.SettingsRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PingAction
internal constructor(
  private val scope: CoroutineScope,
  private val apiPing: MutableState<ApiPingState>,
  private val settings: SettingsRepo,
) : () -> Unit
{
  override fun invoke()
  {
   apiPing.value = ApiPingState.Probing
    scope.launch {
      // The call runs on the IO dispatcher, and the pair gives success and an optional message.
      val (ok, message) = withContext(Dispatchers.IO) { ApiClient(settings).health() }
     // A failure with a null message is stored as "unknown".
     apiPing.value = if (ok) ApiPingState.Ok else ApiPingState.Failed(message ?: "unknown")
    }
  }
}
