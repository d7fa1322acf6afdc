/*
 * Forwards the captured ungranted list to the supplied request handler on each call.
 */
package com.lanvevo.phonesync.ui

internal class RequestPermsAction
internal constructor(
  private val onRequestPerms: (List<String>) -> Unit,
  private val ungranted: List<String>,
) : () -> Unit
{
  override fun invoke()
  {
   onRequestPerms(ungranted)
  }
}
