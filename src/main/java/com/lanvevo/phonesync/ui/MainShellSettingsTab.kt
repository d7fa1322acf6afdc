/*
 * A no-argument callback that switches the shared tab state to the settings tab.
 */
package com.lanvevo.phonesync.ui

import androidx.compose.runtime.MutableState

private class MainShellSettingsTab(
    private val tab: MutableState<Tab>
) : Function0<Unit> {
    public override fun invoke() {
        tab.value = Tab.SETTINGS
    }
}
