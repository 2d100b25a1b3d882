/*
 * Sets up a WebView and forwards its progress and page-finished events to one optional listener.
 * webSettings installs the clients and enables JavaScript and DOM storage. The listener is read at
 * each event, so it may be set before or after webSettings.
 */
package com.github.kr328.main.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewUtil(private val activity: Activity, private val webView: WebView) {
    interface OnLoadListener {
        fun onProgressChanged(view: WebView?, newProgress: Int)
        fun onPageFinished(view: WebView?, url: String?)
    }

    private var listener: OnLoadListener? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun webSettings() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                listener?.onProgressChanged(view, newProgress)
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener?.onPageFinished(view, url)
            }

            // Links that are not web pages (e.g. payment apps) go to the app that handles them
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request without a URL returns false, which lets the WebView handle it.
                val uri = request?.url ?: return false
                if (uri.scheme == "http" || uri.scheme == "https") return false
                // If no app accepts the intent, the error is swallowed, and returning true still
                // stops the WebView from loading the link.
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                return true
            }
        }
    }

    fun setOnLoadListener(listener: OnLoadListener) {
        this.listener = listener
    }
}
