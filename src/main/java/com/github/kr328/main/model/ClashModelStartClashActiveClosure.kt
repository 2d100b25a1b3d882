/*
 * Asks the given profile manager for its active profile and returns it, or null when queryActive
 * returns none.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IProfileManager

internal class ClashModelStartClashActiveClosure : suspend (IProfileManager) -> Profile? {
    override suspend fun invoke(manager: IProfileManager): Profile? {
        return manager.queryActive()
    }
}
