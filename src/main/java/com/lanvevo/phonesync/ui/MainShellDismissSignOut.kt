/*
 * Cancels a pending sign-out by resetting the shared confirmation flag to false; nothing is signed
 * out.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.runtime.MutableState

private class MainShellDismissSignOut(
    private val confirmSignOut: MutableState<Boolean>
) : Function0<Unit> {
    public override fun invoke() {
        confirmSignOut.value = false
    }
}
