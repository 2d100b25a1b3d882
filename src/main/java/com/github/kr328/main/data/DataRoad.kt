/*
 * Sends a named signal, with optional Intent data, to every registered receiver in registration
 * order. A receiver stays on the list until unRegister removes it.
 */
package com.github.kr328.main.data

import android.content.Intent

object DataRoad {
    private val receivers = mutableListOf<DataRoadReceiver>()

    fun register(receiver: DataRoadReceiver) {
        receivers.add(receiver)
    }

    fun unRegister(receiver: DataRoadReceiver) {
        receivers.remove(receiver)
    }

    fun notice(name: String) {
        notice(name, null)
    }

    /**
     * 发送信号，带有数据
     */
    fun notice(name: String, data: Intent?) {
        receivers.forEach {
            it.receive(name, data)
        }
    }
}
