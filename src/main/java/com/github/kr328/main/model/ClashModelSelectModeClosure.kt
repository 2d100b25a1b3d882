/*
 * Holds a tunnel mode and, when invoked in a coroutine scope, runs a ClashModelPatchModeClosure
 * for that mode through withClash.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.util.withClash
import kotlinx.coroutines.CoroutineScope

internal class ClashModelSelectModeClosure(
    private val mode: TunnelState.Mode,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withClash(block = ClashModelPatchModeClosure(mode))
    }
}
