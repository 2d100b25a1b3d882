// Stand-in for Clash for Android's TunService (the VPN engine is not rebuilt): it runs and stops, carries no traffic.
package com.github.kr328.clash.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class TunService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY
}
