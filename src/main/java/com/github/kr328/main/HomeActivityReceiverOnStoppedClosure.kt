/*
 * Holds a stop cause, possibly null, and when invoked passes it to the activity's onClashStopped;
 * the scope goes unused.
 */
package com.github.kr328.main

import kotlinx.coroutines.CoroutineScope

internal class HomeActivityReceiverOnStoppedClosure(
    private val activity: HomeActivity,
    private val cause: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.onClashStopped(cause)
    }
}
