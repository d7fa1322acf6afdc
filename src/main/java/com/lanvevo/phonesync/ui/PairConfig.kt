/*
 * Pairing settings as a value; only user may be null.
 */
package com.lanvevo.phonesync.ui

data class PairConfig(
  val base: String,
  val device: String,
  val key: String,
  val user: String?,
)
