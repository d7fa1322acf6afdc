/*
 * Confirms sign-out as a no-argument callback: it signs out through the settings store, clears the
 * confirmation flag, then runs the signed-out callback.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.runtime.MutableState
import com.lanvevo.phonesync.data.SettingsRepo

private class MainShellConfirmSignOut(
    private val settings: SettingsRepo,
    private val onSignedOut: () -> Unit,
    private val confirmSignOut: MutableState<Boolean>
) : Function0<Unit> {
    public override fun invoke() {
        settings.signOut()
        confirmSignOut.value = false
        onSignedOut()
    }
}
