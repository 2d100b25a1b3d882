/*
 * Callback for resuming the screen: when built with running true, it launches a coroutine on the
 * activity, queries all profiles and starts Clash only if at least one exists.
 */
package com.github.kr328.main

import com.github.kr328.clash.util.withProfile
import com.github.kr328.main.model.ClashModel
import kotlinx.coroutines.launch

internal class HomeActivityOnResumeClosure(private val running: Boolean, private val activity: HomeActivity): () -> Unit  {
    override fun invoke() {
        if (running) activity.launch {
            val profiles = withProfile { queryAll() }
            if (!profiles.isEmpty()) {
                ClashModel.startClash(activity)
            }
        }
    }
}
