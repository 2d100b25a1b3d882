/*
 * Shows a stored exception to the user as a toast when invoked as a suspend block.
 */
package com.github.kr328.main.model

import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.utils.showExceptionToast
import kotlinx.coroutines.CoroutineScope

internal class ClashModelRefreshSubLocalOnFailureClosure(
    private val activity: BaseActivity,
    private val e: Exception?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The exception must be non-null, or !! throws NullPointerException.
        showExceptionToast(activity, e!!)
    }
}
