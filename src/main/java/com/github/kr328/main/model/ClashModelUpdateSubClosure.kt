/*
 * When invoked, walks all profiles through withProfile and requests an update for each imported
 * one whose type is not File, one uuid at a time in query order.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.util.withProfile
import kotlinx.coroutines.CoroutineScope

internal class ClashModelUpdateSubClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withProfile {
            // Refresh every imported profile that is not a local file
            queryAll().forEach {
                if (it.imported && (it.type != Profile.Type.File))
                    update(it.uuid)
            }
        }
    }
}
