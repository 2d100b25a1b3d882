/*
 * Switches the tunnel mode from a coroutine scope: inside withClash it reads the Session override,
 * sets its mode and writes it back, then schedules the optional callback.
 */
package com.github.kr328.main

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.util.withClash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class HomeActivitySelectModeClosure(
    private val mode: TunnelState.Mode,
    private val action: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withClash {
            // Starting from the current Session override means only the mode differs in what gets
            // patched back.
            val override = queryOverride(Clash.OverrideSlot.Session)
            override.mode = mode
            patchOverride(Clash.OverrideSlot.Session, override)
            // The follow-up action runs on the main thread once the override is patched
            if (action != null) {
                scope.launch(Dispatchers.Main) {
                    action()
                }
            }
        }
    }
}
