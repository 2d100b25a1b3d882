/*
 * Selector callback that sets the selector named by Contans.RULE() to the name of the first proxy
 * in the list it was given.
 */
package com.github.kr328.main

import com.github.kr328.clash.service.remote.IClashManager
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.utils.Contans

/**
 * 代理选择（第一个）
 * @param proxies List<Proxy>
 */
internal class HomeActivityProxiesFirstClosure(
    private val activity: HomeActivity,
    private val proxies: List<Proxy>
): suspend (IClashManager) -> Unit {
    override suspend fun invoke(manager: IClashManager) {
        // Requires a non-empty list, because proxies[0] throws IndexOutOfBoundsException on an
        // empty one.
        activity.setSelector(Contans.RULE(), proxies[0].name)
    }
}
