// Stand-in for Clash for Android's main screen (not rebuilt): shows whether Clash runs and the proxies chosen in its groups.
package com.github.kr328.clash

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.kr328.clash.remote.Remote
import com.github.kr328.clash.service.ClashManager

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = if (Remote.broadcasts.clashRunning) "Clash 运行中" else "Clash 未运行"
        setContentView(TextView(this).apply {
            text = (listOf(state) + ClashManager.selections.map { "${it.key}: ${it.value}" }).joinToString("\n")
        })
    }
}
