/*
 * Suspend function object that retries a subscription refresh. It calls ClashModel.refreshSub with
 * the same activity, url and finish callback and the attempt count raised by one, so attempt 0 is
 * retried as 1.
 */
package com.github.kr328.main.model

import com.github.kr328.main.base.BaseActivity
import kotlinx.coroutines.CoroutineScope

internal class ClashModelRefreshSubRetryClosure(
    private val activity: BaseActivity,
    private val url: String,
    private val finish: (() -> Unit)?,
    private val current: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClashModel.refreshSub(activity, url, current + 1, finish)
    }
}
