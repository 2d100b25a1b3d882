/*
 * Matches the suspend (CoroutineScope) -> Unit handler type, so it can fill a profile-change slot.
 */
package com.github.kr328.main

import kotlinx.coroutines.CoroutineScope

/**
 * 配置变更时不做任何处理
 */
internal class HomeActivityReceiverOnProfileChangedClosure: suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
