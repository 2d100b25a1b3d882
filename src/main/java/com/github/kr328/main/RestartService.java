/*
 * Lets any code end the app's process by broadcast. restart sends the action, and while this
 * service exists, the receiver registered in onCreate calls System.exit(0).
 */
package com.github.kr328.main;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class RestartService extends Service {
    public static void restart(Context context) {
        context.sendBroadcast(new Intent("com.github.clash.restart"));
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.exit(0);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only works when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerReceiver(receiver, new IntentFilter("com.github.clash.restart"));
    }

    @Override
    public void onDestroy() {
        try {
            // Failures, such as unregistering a receiver that is not registered, are swallowed so
            // super.onDestroy still runs.
            unregisterReceiver(receiver);
        } catch (Exception ignored) {}

        super.onDestroy();
    }
}
