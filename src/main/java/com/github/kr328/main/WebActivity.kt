/*
 * Shows a page in an in-app WebView or, when Contans.GO_TYPE is 1, passes the url to an external
 * app and finishes. The url comes from the "url" extra and falls back to Contans.BASE. Before
 * loading, WebView cookies are cleared and refilled from the cookies saved by the persistent
 * OkHttp cookie store. Only cookies whose domain appears in the base url and matches the target
 * host are copied, so the page shares the app's stored session. Back first walks the page history.
 */
package com.github.kr328.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.ActivityWebBinding
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.StatusBarUtils
import com.github.kr328.main.utils.WebViewUtil

class WebActivity : BaseActivity(){
    lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // In this mode no WebView is set up; the extra is handed straight to ACTION_VIEW.
        if(Contans.GO_TYPE == 1){
            val url = intent.getStringExtra("url")
            Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
                startActivity(this)
            }
            finish()
        }else{
            initView()
        }
    }

    private fun initView(){
        binding.back.setOnClickListener { finish() }
        runOnUiThread {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            // The bar matches the status bar height, or 28dp when that height is not positive.
            val height: Int = if (statusBarHeight > 0) statusBarHeight else dpToPx(this, 28)
            val lp = binding.bar.layoutParams
            lp.height = height
            binding.bar.layoutParams = lp
        }
        // A missing or empty extra falls back to the base url.
        val url = intent.getStringExtra("url").run {
            if (TextUtils.isEmpty(this))
                Contans.BASE()
            else this
        }!!
        Log.e("URL==", url)
        binding.web.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val webSetting = WebViewUtil(this, binding.web)
        webSetting.webSettings()
        // The progress bar is shown while loading, then hidden on finish, when the page title is
        // copied into the bar.
        webSetting.setOnLoadListener(object : WebViewUtil.OnLoadListener {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progress.visibility = View.VISIBLE
                binding.progress.progress = newProgress
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progress.visibility = View.GONE
                binding.title.text = view?.title
            }
        })

        CookieSyncManager.createInstance(this)
        val instance = CookieManager.getInstance()
        instance.setAcceptCookie(true)
        // Existing WebView cookies are dropped so only the copied ones remain.
        instance.removeAllCookie()
        val cookies = SharedPrefsCookiePersistor(this).loadAll()
        val urlHost = Uri.parse(url).host

        for (cookie in cookies) {
            val domain = cookie.domain()
            val baseUrl = Contans.BASE()
            if (!baseUrl.contains(domain)) continue
            if (urlHost == null ||
                !(urlHost.equals(domain, true) || urlHost.endsWith(".$domain", true))
            ) continue
            // Only name and value are copied; the stored path and expiry are not passed on.
            val cookieString: String = cookie.name() + "=" + cookie.value()
            Log.e("HTTP_COOKIE", "$domain=>${cookie.name()}")
            instance.setCookie(url, cookieString)
        }
        // Synced before loadUrl so the first request already carries the cookies.
        CookieSyncManager.getInstance().sync()
        binding.web.loadUrl(url)
    }

    override fun onDestroy() {
        binding.web.destroy()
        (binding.web.parent as ViewGroup).removeView(binding.web)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back goes through the page history before leaving the screen.
        if(binding.web.canGoBack()) binding.web.goBack()
        else super.onBackPressed()
    }
}
