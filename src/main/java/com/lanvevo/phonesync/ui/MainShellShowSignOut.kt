/*
 * Requests sign-out confirmation by setting the shared confirmation flag to true; nothing is
 * signed out yet.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.runtime.MutableState

private class MainShellShowSignOut(
    private val confirmSignOut: MutableState<Boolean>
) : Function0<Unit> {
    public override fun invoke() {
        confirmSignOut.value = true
    }
}
