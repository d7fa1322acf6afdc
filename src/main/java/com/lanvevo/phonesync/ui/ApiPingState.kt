/*
 * The server ping result that HealthScreen renders: still probing, succeeded, or failed with a
 * message.
 */
package com.lanvevo.phonesync.ui

sealed class ApiPingState {
  object Probing : ApiPingState()
  object Ok : ApiPingState()
  data class Failed(val message: String) : ApiPingState()
}
