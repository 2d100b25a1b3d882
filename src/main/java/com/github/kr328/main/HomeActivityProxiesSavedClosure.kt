/*
 * Selector callback that sets the selector named by Contans.RULE() to the proxy at the stored
 * index; for example, index 2 selects the name of proxies[2].
 */
package com.github.kr328.main

import com.github.kr328.clash.service.remote.IClashManager
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.utils.Contans

/**
 * 代理选择
 * @param proxies List<Proxy>
 * @param index 要选择的代理下标
 */
internal class HomeActivityProxiesSavedClosure(
    private val activity: HomeActivity,
    private val proxies: List<Proxy>,
    private val index: Int
): suspend (IClashManager) -> Unit {
    override suspend fun invoke(manager: IClashManager) {
        // index must lie in 0 until proxies.size, or the lookup throws IndexOutOfBoundsException.
        activity.setSelector(Contans.RULE(), proxies[index].name)
    }
}
