/*
 * Composable label built from the ungranted list's size; a list of three entries renders "Grant
 * 3".
 */
package com.lanvevo.phonesync.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class GrantLabel
internal constructor(
  private val ungranted: List<String>,
)
{
  @Composable
  operator fun invoke(scope: RowScope)
  {
    Text(
      text = "Grant ${ungranted.size}",
    )
  }
}
