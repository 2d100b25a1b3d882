package com.github.kr328.main.crisp

import im.crisp.client.internal.content.FileMessage
import im.crisp.client.internal.data.Message
import im.crisp.client.internal.data.Sender
import im.crisp.client.internal.dispatch.MessageDispatcher
import im.crisp.client.internal.imagecache.DataCache
import im.crisp.client.internal.model.*
import im.crisp.client.internal.upload.Upload
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import java.util.Date

// Job 24 (DataCache): Crisp's data cache through its public calls on the app's cache directory; reopen() is a new
// process starting on the same directory.
@RunWith(RobolectricTestRunner::class)
class DataCacheTest {
    private val t0 = Date(124, 4, 1, 10, 0).time
    private val day = 24 * 3600_000L

    private fun reopen(): DataCache {
        DataCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return DataCache.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun msg(id: Long, at: Long, operator: String?, content: java.io.Serializable = "text $id") =
        Message(id, Date(at), operator?.let { Sender(it) }, if (operator == null) "user" else "operator", false, content)

    private fun Message.flag(name: String) = Message::class.java.getDeclaredField(name).run { isAccessible = true; getBoolean(this@flag) }
    private fun ids(list: List<Message>) = list.map { it.fingerprint }

    @Test
    fun savesAndReloadsSettingsSessionOperatorAndMessages() {
        val cache = reopen()
        assertTrue(cache.saveSettings(Settings()) && cache.saveSession(Session()))
        assertTrue(cache.addMessage(msg(1, t0, "op-1")) && cache.addMessage(msg(2, t0 + 60_000, null)))
        val back = reopen()
        assertTrue(back.settings != null && back.session != null)
        assertEquals("op-1", back.operator.userId)
        assertEquals(listOf(1L, 2L), ids(back.messageList))
        assertEquals(listOf(2L), ids(back.pendingMessages))
        assertEquals("text 2", back.getMessage(2).content)
    }

    @Test
    fun groupsMessagesBySenderAndDayInTimeOrder() {
        val cache = reopen()
        listOf(msg(3, t0 + day, null), msg(1, t0, "op-1"), msg(2, t0 + 60_000, "op-1")).forEach { assertTrue(cache.addMessage(it)) }
        assertFalse(cache.addMessage(msg(2, t0, null)))
        val back = reopen()
        assertEquals(listOf(1L, 2L, 3L), ids(back.messageList))
        assertEquals(listOf(true, false, false, true, true, true), back.messageList.flatMap { listOf(it.flag("firstOfGroup"), it.flag("lastOfGroup")) })
        val byDay = back.groupMessagesByDate()
        assertEquals(listOf(Date(t0), Date(t0 + day)), byDay.keys.toList())
        assertEquals(listOf(listOf(1L, 2L), listOf(3L)), byDay.values.map { ids(it) })
        assertEquals(listOf(3L, 1L), ids(back.getMessages(listOf(3L, 9L, 1L))))
        assertTrue(back.removeMessage(2) && !back.removeMessage(2))
        assertEquals(listOf(1L, 3L), ids(reopen().messageList))
    }

    @Test
    fun pendingMessagesAreConfirmedDeliveredAndMarkedRead() {
        val cache = reopen()
        cache.addMessage(msg(1, t0, "op-1"))
        assertFalse(cache.hasUnread())
        cache.addMessage(msg(2, t0 + 1000, null)); cache.addMessage(msg(3, t0 + 2000, null))
        assertTrue(cache.hasUnread() && cache.isPending(2) && cache.isPending(3) && !cache.isPending(1))
        val kept = cache.confirmMessage(cache.getMessage(2), false)
        assertTrue(kept.flag("pending") && !kept.flag("sending") && cache.isPending(2))
        assertFalse(cache.confirmMessage(cache.getMessage(2), true).flag("pending") || cache.isPending(2))
        assertNull(cache.confirmMessage(msg(9, t0, null), true))
        val back = reopen()
        assertEquals(listOf(3L), ids(back.pendingMessages))
        // delivery status shows on the newest of the user's consecutive messages only
        val updated = ArrayList<Long>()
        MessageDispatcher.getInstance().listeners.add(MessageDispatcher.Listener { updated += it.fingerprint })
        assertTrue(back.sendPendingMessages(listOf(2L)))
        assertTrue(back.getMessage(2).flag("read") && back.getMessage(2).isStatusVisible)
        assertTrue(back.sendPendingMessages(listOf(1L, 3L, 9L)))
        assertEquals(listOf(false, false, true), (1L..3L).map { back.getMessage(it).isStatusVisible })
        assertEquals(listOf(2L), updated)
        MessageDispatcher.getInstance().listeners.clear()
    }

    @Test
    fun keepsFileMessagesOneUploadAndClearsTheSession() {
        val cache = reopen()
        val url = URL("https://files.example/a.png")
        cache.saveSession(Session())
        cache.addMessage(msg(1, t0, "op-1")); cache.addMessage(msg(2, t0 + 1000, null, FileMessage("a.png", url)))
        assertEquals(listOf(url), cache.fileMessages.map { it.url })
        assertTrue(cache.startUpload(Upload("up-1")) && !cache.startUpload(Upload("up-2")))
        assertFalse(cache.attachUploadUrl(Upload("up-2"), url))
        assertTrue(cache.attachUploadUrl(Upload("up-1"), url))
        assertEquals(url, cache.upload.url)
        assertTrue(cache.clearUpload() && cache.upload == null)
        assertTrue(cache.clearSession())
        val back = reopen()
        assertNull(back.session ?: back.operator)
        assertTrue(back.messageList.isEmpty() && back.pendingMessages.isEmpty())
    }
}
