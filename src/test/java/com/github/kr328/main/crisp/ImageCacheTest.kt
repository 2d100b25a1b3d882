package com.github.kr328.main.crisp

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View.MeasureSpec
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.github.kr328.main.TestKit
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import im.crisp.client.Crisp
import im.crisp.client.internal.data.Operator
import im.crisp.client.internal.imagecache.ImageCache
import im.crisp.client.internal.loader.BitmapLoader
import im.crisp.client.internal.message.ImageSource
import im.crisp.client.internal.ui.*
import im.crisp.client.internal.viewer.BitmapImageView
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.*

// Job 24 (ImageCache): avatars, GIFs and GIF previews shown from Crisp's disk cache and downloaded when missing from
// an image host stand-in on this machine (HTTPS, as the GIF downloads require, with a certificate made here).
@RunWith(RobolectricTestRunner::class)
class ImageCacheTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val files = HashMap<String, ByteArray>()
    private val requests = CopyOnWriteArrayList<String>()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private lateinit var cache: ImageCache

    companion object {
        val tls: SSLContext by lazy {
            val file = File.createTempFile("host", ".p12").apply { delete(); deleteOnExit() }
            val pass = "secret".toCharArray()
            ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.path,
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor()
            val keys = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, pass) } }
            SSLContext.getInstance("TLS").apply {
                init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, pass) }.keyManagers,
                    TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
            }
        }
    }

    @Before
    fun serve() {
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { ex ->
            requests += ex.requestURI.path
            val body = files[ex.requestURI.path]
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        BitmapLoader.baseUrl = url("/avatar/").toString()
        Crisp.websiteId = "site"
        ImageCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        cache = ImageCache.getInstance(app)
    }

    @After
    fun stop() {
        server.stop(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(factory)
    }

    private fun url(path: String) = URL("https://127.0.0.1:${server.address.port}$path")
    private fun png(w: Int, h: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    private fun cached(name: String) = File(app.cacheDir, "im.crisp.client/cache/img/$name.0").isFile

    /** Shows [operator]'s avatar in a new view; true once the placeholder circle gave way to the square image. */
    private fun avatar(operator: String?, size: Int = 48) = AppCompatImageView(app).apply {
        cache.showOperatorAvatar(app, this, size, Operator(operator))
    }.let { { it.background is ColorDrawable && it.drawable is ScaledBitmapDrawable && it.drawable.intrinsicWidth == size } }

    @Test
    fun showsAnOperatorAvatarDownloadingItOnceThenFromDisk() {
        files["/avatar/operator/op-1"] = png(64, 64)
        val first = avatar("op-1")
        TestKit.until { first() && cached("avatar_operator_op-1") }
        val again = avatar("op-1", 32)
        TestKit.idle()
        assertTrue(again())
        assertEquals(listOf("/avatar/operator/op-1"), requests)
    }

    @Test
    fun fallsBackToTheWebsiteAvatarAndKeepsThePlaceholderForTinyImages() {
        files["/avatar/website/site"] = png(64, 64)
        files["/avatar/operator/op-tiny"] = png(1, 1)
        val gone = avatar("op-gone")
        TestKit.until { gone() && cached("avatar_website") }
        val website = avatar(null)
        TestKit.idle()
        assertTrue(website())
        assertTrue(cache.removeWebsiteAvatar() && !cached("avatar_website"))
        val tiny = AppCompatImageView(app)
        cache.showOperatorAvatar(app, tiny, 48, Operator("op-tiny"))
        TestKit.until { requests.size == 3 }
        Thread.sleep(200); TestKit.idle()
        assertTrue(tiny.background is CircleBackgroundDrawable && !cached("avatar_operator_op-tiny"))
        assertEquals(listOf("/avatar/operator/op-gone", "/avatar/website/site", "/avatar/operator/op-tiny"), requests)
    }

    private fun fetch(path: String?): Any? {
        var result: Any? = null
        cache.fetchGif(ImageSource(path?.let { url(it) }), object : ImageCache.ImageCallback {
            override fun onLoaded(decoder: GifDecoder) { result = decoder.width }
            override fun onFailed() { result = "failed" }
        })
        TestKit.until { result != null }
        return result
    }

    @Test
    fun downloadsValidGifsOnceAndDropsBrokenOnes() {
        files["/a.gif"] = "GIF89a".toByteArray() + byteArrayOf(40, 0, 30, 0, 0)
        files["/tiny.gif"] = "GIF89a".toByteArray() + byteArrayOf(1, 0, 1, 0, 0)
        files["/text.gif"] = "<html></html>".toByteArray()
        assertEquals(listOf(40, 40, "failed", "failed", "failed", "failed", "failed"),
            listOf("/a.gif", "/a.gif", null, "/missing.gif", "/tiny.gif", "/tiny.gif", "/text.gif").map { fetch(it) })
        assertEquals(listOf("/a.gif", "/missing.gif", "/tiny.gif", "/tiny.gif", "/text.gif"), requests)
    }

    private fun <T : ResizableImageView> preview(view: T, measured: Boolean = true) = view.apply {
        if (measured) measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY))
        cache.showPreview(this, url("/p.gif"))
    }

    @Test
    fun showsGifPreviewsCroppedAfterDownloadThenFromDisk() {
        files["/p.gif"] = png(600, 600)
        val cropped = preview(ResizableImageView(app))
        TestKit.until { cropped.drawable != null }
        assertEquals(listOf(300, ScaledBitmapDrawable.PREVIEW_HEIGHT), cropped.drawable.run { listOf(intrinsicWidth, intrinsicHeight) })
        val unmeasured = preview(ResizableImageView(app), false)
        val viewer = preview(BitmapImageView(app))
        TestKit.idle()
        assertNull(unmeasured.drawable)
        assertEquals(ImageView.ScaleType.MATRIX, viewer.scaleType)
        assertEquals(600, viewer.drawable.intrinsicWidth)
        assertEquals(listOf("/p.gif"), requests)
    }
}
