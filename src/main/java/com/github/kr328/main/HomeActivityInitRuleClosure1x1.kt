package com.github.kr328.main

/**
 * 延迟自动选择
 */
internal class HomeActivityInitRuleClosure1x1(private val activity: HomeActivity): () -> Unit {
    override fun invoke() { activity.autoSelect() }
}
