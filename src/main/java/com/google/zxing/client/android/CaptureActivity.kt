/*
 * Camera preview screen that scans preview frames for a QR code. It finishes with RESULT_OK and
 * the first decoded text in the "code" extra. The camera opens once a surface exists and CAMERA is
 * granted, either from surfaceCreated or from onResume, and it is released in onPause. Every frame
 * goes to onPreviewFrame until one decodes.
 */
package com.google.zxing.client.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class CaptureActivity : Activity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private lateinit var surface: SurfaceView
    private var camera: Camera? = null
    private var previewSize: Camera.Size? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surface = SurfaceView(this)
        surface.holder.addCallback(this)
        setContentView(surface)
    }

    override fun onResume() {
        super.onResume()
        // After a pause the surface may still be valid, and surfaceCreated will not fire again, so
        // the camera is reopened here.
        if (surface.holder.surface?.isValid == true) openCamera(surface.holder)
    }

    override fun onPause() {
        // The callback is cleared before stopping and releasing, so no frame arrives for a
        // released camera.
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) = openCamera(holder)

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    private fun openCamera(holder: SurfaceHolder) {
        // Does nothing when a camera is already open or CAMERA is not granted. In that case no
        // preview runs and no result is ever set.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        camera = Camera.open()?.apply {
            // The default preview size is kept because frames carry no dimensions of their own.
            previewSize = parameters.previewSize
            setPreviewDisplay(holder)
            setPreviewCallback(this@CaptureActivity)
            startPreview()
        }
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        // Frames are ignored while no size is known or when nothing decodes.
        val size = previewSize ?: return
        val text = decode(data, size.width, size.height) ?: return
        // Stops further frames so the result is set only once.
        camera.setPreviewCallback(null)
        setResult(RESULT_OK, Intent().putExtra("code", text))
        finish()
    }

    fun decode(data: ByteArray, width: Int, height: Int): String? = try {
        // The frame's first width × height bytes are read as luminance, which is the Y plane of an
        // NV21 preview, over the full frame and unmirrored. Any ReaderException, such as no code
        // found, gives null.
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).text
    } catch (e: ReaderException) {
        null
    }
}
