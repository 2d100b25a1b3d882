/*
 * Times a TCP connect to host:port, or to port 443 when the text does not split into exactly two
 * parts at the colon. A null host, any error, or no connection within 2 seconds gives the timeout
 * text. A call on the main thread gives the same result, because Android rejects network use
 * there.
 */
package com.github.kr328.main.utils

import java.net.InetSocketAddress
import java.net.Socket

object TestUtils {
    fun ping(host: String?): String {
        if (host == null) return "超时"
        return try {
            val parts = host.split(":")
            val address = if (parts.size == 2) InetSocketAddress(parts[0], parts[1].toInt()) else InetSocketAddress(host, 443)
            val start = System.currentTimeMillis()
            Socket().use { it.connect(address, 2000) }
            "${System.currentTimeMillis() - start}ms"
        } catch (e: Exception) {
            "超时"
        }
    }
}
