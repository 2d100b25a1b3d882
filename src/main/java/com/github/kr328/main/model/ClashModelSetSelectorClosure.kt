/*
 * When invoked, sets the given proxy name as the selection of the first group queried inside
 * withClash, with the activity's exclude-not-selectable setting filtering which groups are listed.
 */
package com.github.kr328.main.model

import android.util.Log
import com.github.kr328.clash.util.withClash
import com.github.kr328.main.base.BaseActivity
import kotlinx.coroutines.CoroutineScope

internal class ClashModelSetSelectorClosure(
    private val activity: BaseActivity,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withClash {
            val list=queryProxyGroupNames(activity.uiStore.proxyExcludeNotSelectable)
            Log.e("PROXY_","$name -> $list")
            // Without any listed group the selection goes to the "V2Board" group
            if(list.isEmpty()) {
                patchSelector("V2Board", name)
            }else{
                // With groups [A, B], only A gets the name and B keeps its selection.
                patchSelector(list[0], name)
            }
        }
    }
}
