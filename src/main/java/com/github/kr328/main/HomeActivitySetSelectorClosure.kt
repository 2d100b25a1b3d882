package com.github.kr328.main

import android.util.Log
import com.github.kr328.clash.service.remote.IClashManager

internal class HomeActivitySetSelectorClosure(
    private val group: String,
    private val name: String
) : suspend (IClashManager) -> Boolean {
    /**
     * Returns patchSelector's result. The match on "rule" is case-sensitive, so any other string
     * selects inside GLOBAL.
     */
    override suspend fun invoke(manager: IClashManager): Boolean {
        // Rule mode selects inside the "Proxy" group, every other mode inside "GLOBAL"
        val gname = (if (group == "rule") "Proxy" else "GLOBAL")
        Log.e("ClashLife","select->$gname to $name")
        return manager.patchSelector(gname, name);
    }
}
