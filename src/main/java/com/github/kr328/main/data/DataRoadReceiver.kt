/*
 * Callback for DataRoad events, given an event name and an optional Intent payload.
 */
package com.github.kr328.main.data

import android.content.Intent

interface DataRoadReceiver {
    fun receive(name: String?, data: Intent?)
}
