// Stand-in for Clash for Android's profiles screen (not rebuilt): lists the names of the stored profiles.
package com.github.kr328.clash

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.kr328.clash.util.withProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ProfilesActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = TextView(this).also { setContentView(it) }
        launch { view.text = withProfile { queryAll() }.joinToString("\n") { it.name }.ifEmpty { "没有配置文件" } }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
