/*
 * Switches the tunnel mode. It reads the current Session override from the manager, sets its mode
 * and writes the whole override back, so it can be passed around as a suspend function value.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.service.remote.IClashManager

class ClashModelPatchModeClosure(private val mode: TunnelState.Mode) : suspend (IClashManager) -> Unit {
    override suspend fun invoke(manager: IClashManager){
        // The other Session fields come from this read, so writing the object back keeps them
        // unchanged.
        val session = manager.queryOverride(Clash.OverrideSlot.Session)
        session.mode = mode
        manager.patchOverride(Clash.OverrideSlot.Session, session)
    }
}
