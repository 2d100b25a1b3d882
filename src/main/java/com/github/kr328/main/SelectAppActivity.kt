/*
 * Lists installed packages and filters them by a typed keyword. One main-dispatcher coroutine
 * loads package info on the IO dispatcher and installs the adapter. It then loops, reapplying the
 * filter and waiting on a conflated channel that text edits signal. The keyword, sort, decrease
 * and systemApp fields carry state from the text watcher into that loop and are read on each pass.
 */
package com.github.kr328.main

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kr328.main.adapter.PackagesAdapter
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.ActivitySelectAppBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectAppActivity : BaseActivity() {
    lateinit var binding: ActivitySelectAppBinding

    /**
     * Reads the adapter back from the list on each access; it is null until the package load
     * finishes.
     */
    private val adapter: PackagesAdapter?
        get() = binding.mainList.adapter as PackagesAdapter?

    private val refreshChannel = Channel<Unit>(Channel.CONFLATED)
    private var sort = PackagesAdapter.Sort.NAME
    private var decrease = false
    private var keyword = ""
    private var systemApp = true
    private var loader: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(false)
        binding = ActivitySelectAppBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        binding.appKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString()
                // trySend never suspends, and the conflated channel holds at most one pending
                // signal, so a burst of keystrokes costs one extra filter pass.
                refreshChannel.trySend(Unit)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        loader = CoroutineScope(Dispatchers.Main).launch {
            // Installed apps are loaded on the IO dispatcher
            val appsDeferred = async {
                withContext(Dispatchers.IO) {
                    val pm = packageManager
                    // Each PackageInfo becomes an AppInfo with label, icon, install and update
                    // times, and a system flag tested from the FLAG_SYSTEM bit.
                    pm.getInstalledPackages(0).map {
                        PackagesAdapter.AppInfo(
                            it.packageName,
                            it.applicationInfo.loadLabel(pm).toString(),
                            it.applicationInfo.loadIcon(pm),
                            it.firstInstallTime,
                            it.lastUpdateTime,
                            it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                        )
                    }
                }
            }
            // This runs on the main thread while the load proceeds on IO; await then suspends
            // until the list is ready.
            binding.mainList.layoutManager = LinearLayoutManager(this@SelectAppActivity)
            binding.mainList.adapter = PackagesAdapter(this@SelectAppActivity, appsDeferred.await())
            while (true) {
                // Keystrokes typed before the load finished only updated keyword, so the first
                // pass already applies them.
                adapter?.applyFilter(keyword, sort, decrease, systemApp)
                refreshChannel.receive()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        val apps = adapter?.getSelectedPackages()
    }

    override fun onDestroy() {
        // The scope is not tied to the activity lifecycle, so without this the loop would stay
        // suspended on the channel after destruction.
        loader?.cancel()
        super.onDestroy()
    }

    fun search(v: View) {
        binding.appKey.visibility = if (binding.appKey.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
