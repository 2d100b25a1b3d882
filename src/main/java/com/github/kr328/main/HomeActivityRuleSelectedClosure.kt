/*
 * No-argument callback that calls the activity's autoSelect each time it is invoked.
 */
package com.github.kr328.main

/**
 * 延迟自动选择
 */
internal class HomeActivityRuleSelectedClosure(private val activity: HomeActivity): () -> Unit {
    override fun invoke() { activity.autoSelect() }
}
