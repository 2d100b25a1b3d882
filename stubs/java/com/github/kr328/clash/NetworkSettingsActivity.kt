// Stand-in for Clash for Android's network settings screen (not rebuilt): shows the tunnel mode of each override slot.
package com.github.kr328.clash

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.service.ClashManager

class NetworkSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = Clash.OverrideSlot.values().joinToString("\n") { "$it: ${ClashManager.queryOverride(it).mode ?: "-"}" }
        })
    }
}
