/*
 * Callback that reruns the activity's automatic selection each time it is invoked.
 */
package com.github.kr328.main

/**
 * 再次（延迟）自动选择
 */
internal class HomeActivityGlobalSelectedClosure(private val activity: HomeActivity): () -> Unit {
    override fun invoke() { activity.autoSelect() }
}
