// Stand-in for Clash for Android's TunService (the VPN engine is not rebuilt): it runs and stops, carries no traffic.
package com.github.kr328.clash.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.github.kr328.clash.design.util.toBytesString
import com.github.kr328.main.utils.Contans

class TunService : Service() {
    private val handler = Handler(Looper.getMainLooper())

    // While connected the service reports the traffic rates each second; it carries no traffic, so they are 0
    private val traffic = object : Runnable {
        override fun run() {
            sendBroadcast(Intent(Contans.TRAFFIC_BROADCAST).setPackage(packageName)
                .putExtra("uploading", 0L.toBytesString()).putExtra("downloading", 0L.toBytesString()))
            handler.postDelayed(this, 1000)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handler.removeCallbacks(traffic)
        handler.post(traffic)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(traffic)
        super.onDestroy()
    }
}
