/*
 * Keeps the chat state (settings, session, current operator, the ordered message list, the
 * fingerprints of messages still waiting for delivery, and one upload) in a DiskLruCache under the
 * app cache directory, with an in-memory copy of each. Each item is a Java-serialized object
 * stored as the single value of one cache key: one key per message, plus keys holding the ordered
 * fingerprint list and the pending fingerprint list. The constructor opens the cache and loads
 * settings, session, operator, ids, messages and pending messages in that order, because the later
 * loads look up the earlier lists. Mutators that change the id lists write the new list to disk
 * first and update memory only after that write succeeds. Every public instance method is
 * synchronized on the shared singleton.
 */
package im.crisp.client.internal.imagecache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.data.Operator;
import im.crisp.client.internal.data.Sender;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.dispatch.MessageDispatcher;
import im.crisp.client.internal.model.Session;
import im.crisp.client.internal.model.Settings;
import im.crisp.client.internal.upload.Upload;
import im.crisp.client.internal.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;

/**
 *
 * Caches the user data locally
 *
 */
public final class DataCache {

    /**
     * Appended to the canonical path of the app cache directory, so the cache lives in its own
     * subdirectory.
     */
    private static final String cachePath = "/im.crisp.client/cache/data";

    // Cache keys

    private static final String settingsKey = "settings";
    private static final String sessionKey = "session";
    private static final String operatorKey = "operator";
    private static final String messagesKey = "messages";
    private static final String pendingKey = "messages_pending";
    /**
     * Per-message and per-upload keys are the prefix followed by the fingerprint or upload id; for
     * example, fingerprint 42 is stored under message_42.
     */
    private static final String messageKeyPrefix = "message_";
    private static final String uploadKeyPrefix = "upload_";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; past this size DiskLruCache evicts the least recently
     * used entries, and a message whose entry is gone is dropped the next time the list is loaded.
     */
    private static final int maxSize = 5 * 1024 * 1024;
    /**
     * Passed to DiskLruCache.open; the library discards an existing cache written with a different
     * app version.
     */
    private static final int appVersion = 2;
    /**
     * Set by getInstance; it stays null when the disk cache could not be opened.
     */
    private static DataCache instance;
    private DiskLruCache diskCache;
    private Session session;
    private Operator operator;
    /**
     * Parallel to messageIds: messageList[i] is the message whose fingerprint is messageIds[i].
     * Both are kept in timestamp order, and every insert or removal changes both at the same
     * index.
     */
    private ArrayList<Message> messageList;
    /**
     * Parallel to pendingIds, in the order the ids were added. It holds the same objects as
     * messageList, so a change made through one list shows in the other.
     */
    private ArrayList<Message> pendingMessages;
    private ArrayList<Long> pendingIds;
    private ArrayList<Long> messageIds;
    private Settings settings;
    /**
     * Id of the single upload in progress; null means there is none, and getUpload then returns
     * null without reading the disk.
     */
    private String uploadId = null;

    private DataCache(Context context) {
        File cacheDir = context.getCacheDir();

        try {
            String cacheDataPath = cacheDir.getCanonicalPath() + cachePath;
            // One value per entry, so every snapshot and editor below uses value index 0.
            diskCache = DiskLruCache.open(new File(cacheDataPath), appVersion, 1, maxSize);

            // Load various data from disk

            getSettings();
            getSession();
            getOperator();
            // Loading the ids also loads the message list and then the pending list, which depend
            // on the ids.
            getMessageIds();
            clearUpload();
        } catch (IOException e) {
            // If open throws, diskCache stays null, and getInstance discards the half-built
            // instance.
            e.printStackTrace();
        }
    }

    public static DataCache getExistingInstance() {
        return instance;
    }

    /**
     * The first successful call builds the instance. When opening the cache fails, this returns
     * null and the next call tries again.
     */
    public static DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache(context);
            if (instance.diskCache == null) instance = null;
        }
        return instance;
    }

    /**
     * Looks the fingerprint up in messageIds and returns the message at the same index of
     * messageList; it never reads the disk.
     */
    private Message findMessage(long fingerprint) {
        if (!containsMessage(fingerprint)) {
            return null;
        }

        int index = messageIds.indexOf(fingerprint);
        return messageList.get(index);
    }

    private Message loadMessage(long fingerprint) {
        // Try-with-resources closes the snapshot; a missing entry or a failed read both give null.
        try (DiskLruCache.Snapshot snapshot = diskCache.get(messageKeyPrefix + fingerprint)) {
            if (snapshot == null) {
                return null;
            } else {
                ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                return (Message) objectStream.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean deleteMessage(long fingerprint) {
        try {
            // DiskLruCache.remove returns false when no entry exists for the key.
            return diskCache.remove(messageKeyPrefix + fingerprint);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean saveMessage(Message message) {
        try {
            // DiskLruCache returns null while another edit of the same key is open, which counts
            // as a failed save.
            DiskLruCache.Editor editor = diskCache.edit(messageKeyPrefix + message.getFingerprint());
            if (editor == null) {
                return false;
            }

            try (ObjectOutputStream objectStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                objectStream.writeObject(message);
            } catch (IOException e) {
                // Aborting discards the partly written value; rethrowing sends control to the
                // outer catch, which returns false.
                editor.abort();
                throw e;
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Long> getMessageIds() {
        // A null field means not loaded yet, so the disk is read only on the first call.
        if (messageIds == null) {
            try (DiskLruCache.Snapshot snapshot = diskCache.get(messagesKey)) {
                if (snapshot == null) {
                    messageIds = new ArrayList<>(0);
                } else {
                    ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    // Copied into a new ArrayList so the field is a mutable list whatever list
                    // type was serialized.
                    messageIds = new ArrayList<>((List<Long>) objectStream.readObject());
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                // An unreadable id list is treated as empty, like a missing one.
                messageIds = new ArrayList<>(0);
            }

            // Load the messages and pending ids once the ids are known
            getMessageList();
            getPendingIds();
        }

        return messageIds;
    }

    private boolean saveMessageIds(ArrayList<Long> ids) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(messagesKey);
            if (editor == null) {
                return false;
            }

            // The whole list is rewritten on every change; no entry is updated in place.
            ObjectOutputStream cacheStream = new ObjectOutputStream(editor.newOutputStream(0));
            cacheStream.writeObject(ids);
            cacheStream.close();
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean clearMessageIds() {
        // An empty list needs no disk removal.
        if (messageIds.isEmpty()) {
            return true;
        }

        try {
            if (diskCache.remove(messagesKey)) {
                messageIds = new ArrayList<>(0);

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean insertMessageId(long fingerprint, int index) {
        // Works on a copy so memory stays unchanged if the save fails; the caller inserts into
        // messageIds itself after a successful save.
        ArrayList<Long> ids = new ArrayList<>(messageIds);
        ids.add(index, fingerprint);
        return saveMessageIds(ids);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Long> getPendingIds() {
        if (pendingIds == null) {
            try (DiskLruCache.Snapshot snapshot = diskCache.get(pendingKey)) {
                if (snapshot == null) {
                    pendingIds = new ArrayList<>(0);
                } else {
                    ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    pendingIds = new ArrayList<>((List<Long>) objectStream.readObject());
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                pendingIds = new ArrayList<>(0);
            }

            // Loads the pending message objects from the already-loaded messageList.
            getPendingMessages();
        }

        return pendingIds;
    }

    private boolean savePendingIds(ArrayList<Long> ids) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(pendingKey);
            if (editor == null) {
                return false;
            }

            ObjectOutputStream cacheStream = new ObjectOutputStream(editor.newOutputStream(0));
            cacheStream.writeObject(ids);
            cacheStream.close();
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean clearPendingIds() {
        if (pendingIds.isEmpty()) {
            return true;
        }

        try {
            if (diskCache.remove(pendingKey)) {
                pendingIds = new ArrayList<>(0);

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean addPendingId(long fingerprint) {
        ArrayList<Long> ids = new ArrayList<>(pendingIds);
        // A duplicate returns false without writing, which callers treat the same as a failed
        // save.
        if (ids.contains(fingerprint)) {
            return false;
        } else {
            ids.add(fingerprint);
            return savePendingIds(ids);
        }
    }

    private boolean removePendingId(long fingerprint) {
        ArrayList<Long> ids = new ArrayList<>(pendingIds);
        // Long.valueOf selects remove(Object); with a bare long, remove(int) would treat the
        // fingerprint as an index.
        ids.remove(Long.valueOf(fingerprint));
        return savePendingIds(ids);
    }

    private boolean removeMessageId(long fingerprint) {
        ArrayList<Long> ids = new ArrayList<>(messageIds);
        // Long.valueOf selects remove(Object), as in removePendingId.
        ids.remove(Long.valueOf(fingerprint));
        return saveMessageIds(ids);
    }

    private boolean clearMessages() {
        if (messageList.isEmpty() && pendingMessages.isEmpty())
            return true;

        // Back-up message ids

        ArrayList<Long> messageIdsBackup = new ArrayList<>(messageIds);
        ArrayList<Long> pendingIdsBackup = new ArrayList<>(pendingIds);

        // Short-circuits, so pending ids are kept if clearing the message ids fails, and no
        // message entry is deleted unless both lists were cleared.
        boolean success = clearMessageIds() && clearPendingIds();

        if (success) {
            // Clear in-memory messages
            messageList = new ArrayList<>(0);
            for (long fingerprint : messageIdsBackup) {
                // Per-message delete results are ignored; an entry that remains is no longer
                // listed in any id list.
                deleteMessage(fingerprint);
            }
            // Clear pending messages as well
            pendingMessages = new ArrayList<>(0);
            for (long fingerprint : pendingIdsBackup) {
                deleteMessage(fingerprint);
            }
        }

        return success;
    }

    private boolean clearOperator() {
        if (operator == null) {
            return true;
        }

        try {
            if (diskCache.remove(operatorKey)) {
                operator = null;

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isCurrentOperator(Operator operator) {
        // May load the operator from disk on first use.
        Operator currentOperator = getOperator();
        return (currentOperator != null) && currentOperator.equals(operator);
    }

    public synchronized Message getMessage(long fingerprint) {
        return findMessage(fingerprint);
    }

    public synchronized boolean removeMessage(long fingerprint) {
        if (!containsMessage(fingerprint)) {
            return false;
        }

        // The persisted list changes first, so a failed write leaves both disk and memory as they
        // were.
        if (!removeMessageId(fingerprint)) {
            return false;
        }
        deleteMessage(fingerprint);

        // Remove from in-memory list
        int index = messageIds.indexOf(fingerprint);
        if (index > -1) {
            messageIds.remove(index);
            messageList.remove(index);
        }
        // Remove from pending lists
        index = pendingIds.indexOf(fingerprint);
        if (index > -1) {
            // The pending fingerprint is removed from the persisted list first, then from both
            // in-memory pending lists at the same index.
            removePendingId(fingerprint);
            pendingIds.remove(index);
            pendingMessages.remove(index);
        }

        return true;
    }

    public synchronized List<Message> getMessages(List<Long> fingerprints) {
        // The result follows the order of the argument; unknown fingerprints are skipped and
        // repeated ones appear again.
        ArrayList<Message> cachedMessages = new ArrayList<>(fingerprints.size());

        for (long fingerprint : fingerprints) {
            Message message = findMessage(fingerprint);
            if (message != null) {
                cachedMessages.add(message);
            }
        }

        return cachedMessages;
    }

    public synchronized boolean addMessage(Message message) {
        long fingerprint = message.getFingerprint();

        // A duplicate fingerprint is rejected before anything is written.
        if (containsMessage(fingerprint)) {
            return false;
        }

        int index;
        // Sorting a copy leaves messageList untouched until all disk writes succeed.
        ArrayList<Message> newMessageList = new ArrayList<>(messageList);
        newMessageList.add(message);
        // Sort messages by timestamp
        Collections.sort(newMessageList,
                (message1, message2) -> {
                    Date date1 = message1.getTimestamp();
                    Date date2 = message2.getTimestamp();
                    // The long difference is reduced to -1, 0 or 1, so large time gaps cannot
                    // overflow an int result. The sort is stable: a new message with the same
                    // timestamp as existing ones lands after them.
                    long diff = date1.getTime() - date2.getTime();

                    if (diff > 0) {
                        return 1;
                    } else if (diff < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
        // The sorted position, used for both messageIds and messageList. Example: existing
        // timestamps 10, 20 and 30 with a new one at 25 give index 2, and the previous message is
        // the one at 20.
        index = newMessageList.indexOf(message);

        Sender sender = message.getSender();
        Message prevMessage = null;
        boolean prevUpdated = false;
        // Set only for operator messages. The cached operator is replaced at the end only if every
        // write succeeds.
        Operator messageOperator = message.isFromOperator() ? Operator.fromSender(sender) : null;
        boolean isQueued = message.isQueued();
        // Messages with this fingerprint value skip the group-flag handling.
        if (message.getFingerprint() != -10003) {
            String senderUserId = sender != null ? sender.getUserId() : null;

            if (index > 0) {
                prevMessage = newMessageList.get(index - 1);
            }

            Sender prevSender = prevMessage != null ? prevMessage.getSender() : null;
            String prevSenderUserId = prevSender != null ? prevSender.getUserId() : null;

            // Same group when both sender user ids are null or when they are equal. The previous
            // message then stops being last of its group and is saved again; otherwise the new
            // message starts a group.
            if ((prevMessage != null) && (
                    (senderUserId == null && prevSenderUserId == null) ||
                            ((senderUserId != null) && (senderUserId.equals(prevSenderUserId))) ||
                            ((prevSenderUserId != null) && (prevSenderUserId.equals(senderUserId)))
            )) {
                // Merge front
                prevMessage.setLastOfGroup(false);
                prevUpdated = updateMessage(prevMessage, false);
            } else {
                message.setFirstOfGroup(true);
            }
        }

        // Order of writes: the message entry; for operator messages that are not queued, the
        // operator unless it is already the current one; the id inserted at index; and, for user
        // messages that are not queued, a pending id. Short-circuiting stops at the first failure,
        // before any in-memory list changes.
        if (!(
                saveMessage(message) &&
                        (isQueued || !message.isFromOperator()
                                || (messageOperator != null) && (
                                isCurrentOperator(messageOperator) ||
                                        saveOperator(messageOperator)
                        )) &&
                        insertMessageId(fingerprint, index) &&
                        (message.isFromOperator() || message.isQueued() || addPendingId(fingerprint))
        )) {
            return false;
        }

        // From here on memory mirrors the writes that succeeded, at the same index in both
        // parallel lists.
        messageIds.add(index, fingerprint);

        if (!message.isFromOperator() && !message.isQueued()) {
            pendingIds.add(fingerprint);
            pendingMessages.add(message);
        }

        // Update in-memory list
        messageList.add(index, message);

        // Dispatch updated status to UI

        if (prevUpdated)
            MessageDispatcher.getInstance().onMessageUpdated(prevMessage);

        // Update current operator if necessary

        if (messageOperator != null)
            operator = messageOperator;

        // The previous message is dispatched as updated only when its save succeeded.
        return true;
    }

    public synchronized boolean containsMessage(long fingerprint) {
        return messageIds.contains(fingerprint);
    }

    public synchronized boolean updateMessage(Message message, boolean assert_exists) {
        long fingerprint = message.getFingerprint();
        // With assert_exists false the caller must ensure the fingerprint is present, since the
        // in-memory replacement below uses its index.
        if (assert_exists && !containsMessage(fingerprint)) {
            return false;
        }
        if (!saveMessage(message)) {
            return false;
        }

        // Replaces the object at the shared index, so messageIds is unchanged.
        int index = messageIds.indexOf(fingerprint);
        messageList.set(index, message);

        return true;
    }

    public synchronized boolean updateMessageQueued(Message message, boolean assert_exists, boolean queued) {
        long fingerprint = message.getFingerprint();
        if (assert_exists && !containsMessage(fingerprint)) {
            return false;
        }
        if (!saveMessage(message)) {
            return false;
        }

        // The message is added to the in-memory pending lists only when queued is set and the
        // pending id was newly persisted. An id that is already pending makes addPendingId return
        // false, which prevents a double entry.
        if (queued && addPendingId(fingerprint)) {
            pendingIds.add(fingerprint);
            pendingMessages.add(message);
        }
        // Update in-memory list
        int index = messageIds.indexOf(fingerprint);
        messageList.set(index, message);
        return true;
    }

    public synchronized Message confirmMessage(Message message, boolean deliver) {
        long fingerprint = message.getFingerprint();

        // Works on the cached instance, not on the argument, so other fields of the argument are
        // not copied.
        Message localMessage = getMessage(fingerprint);
        if (localMessage == null) {
            return null;
        }

        localMessage.setSending(false);
        // Example: deliver false keeps the message marked pending and in the pending lists;
        // deliver true clears the flag and removes the pending id from disk and memory.
        localMessage.setPending(!deliver);

        if (!(
                updateMessage(localMessage, false) && (!deliver || removePendingId(fingerprint))
        )) {
            return null;
        }
        // Remove pending id from in-memory list
        if (deliver) {
            int index = pendingIds.indexOf(fingerprint);
            if (index > -1) {
                pendingIds.remove(index);
                pendingMessages.remove(index);
            }
        }

        return localMessage;

    }

    public synchronized boolean isPending(long fingerprint) {
        return pendingIds.contains(fingerprint);
    }

    public synchronized boolean hasUnread() {
        // Iterates over a copy; a message counts as unread when it is not from the user and not
        // marked read.
        ArrayList<Message> messages = new ArrayList<>(messageList);
        for (Message message : messages) {
            if (!message.isFromUser() && !message.isRead())
                return true;
        }
        return false;
    }

    public synchronized ArrayList<FileMessage> getFileMessages() {
        List<Message> messages = new ArrayList<>(getMessageList());
        ArrayList<FileMessage> fileMessages = new ArrayList<>(messages.size());
        for (Message message : messages) {
            // Only messages flagged as files contribute their content, cast to FileMessage.
            if (message.isFile())
                fileMessages.add((FileMessage) message.getContent());
        }
        return fileMessages;
    }

    public synchronized ArrayList<Message> getMessageList() {
        // Loaded lazily from the ids. An id whose entry cannot be loaded is removed from
        // messageIds in memory, so the two lists stay aligned; the disk list picks up the removal
        // the next time it is rewritten from messageIds.
        if (messageList == null) {
            messageList = new ArrayList<>(messageIds.size());

            ListIterator<Long> messageIdIterator = messageIds.listIterator();
            while (messageIdIterator.hasNext()) {
                long messageId = messageIdIterator.next();

                Message message = loadMessage(messageId);
                if (message != null) {
                    messageList.add(message);
                } else {
                    // Clear
                    messageIdIterator.remove();
                }
            }
        }

        return messageList;
    }

    public synchronized ArrayList<Message> getPendingMessages() {
        // Pending ids with no loaded message are removed from pendingIds in memory for the same
        // reason.
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>(pendingIds.size());

            ListIterator<Long> pendingIdsIterator = pendingIds.listIterator();
            while (pendingIdsIterator.hasNext()) {
                long messageId = pendingIdsIterator.next();

                Message message = findMessage(messageId);
                if (message != null) {
                    pendingMessages.add(message);
                } else {
                    pendingIdsIterator.remove();
                }
            }
        }

        return pendingMessages;
    }

    public synchronized Operator getOperator() {
        // Null is both "absent" and "not loaded", so with no operator saved every call reads the
        // disk again.
        if (operator == null) {
            try (DiskLruCache.Snapshot snapshot = diskCache.get(operatorKey)) {
                if (snapshot == null) {
                    operator = null;
                } else {
                    ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    operator = (Operator) objectStream.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                operator = null;
            }
        }

        return operator;
    }

    /**
     * Writes only the disk entry; addMessage updates the operator field after all its writes
     * succeed.
     */
    private boolean saveOperator(Operator operator) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(operatorKey);
            if (editor == null) {
                return false;
            }

            ObjectOutputStream cacheStream = new ObjectOutputStream(editor.newOutputStream(0));
            cacheStream.writeObject(operator);
            cacheStream.close();
            editor.commit();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Walks the timestamp-ordered messages and starts a new group whenever the day changes; each
     * group is keyed by the timestamp of its first message. Example: day 1 at 09:00 and 15:00 and
     * day 2 at 08:00 give two keys, day 1 09:00 with two messages and day 2 08:00 with one.
     */
    public synchronized TreeMap<Date, ArrayList<Message>> groupMessagesByDate() {
        ArrayList<Message> messages = new ArrayList<>(getMessageList());
        TreeMap<Date, ArrayList<Message>> groupedMessages = new TreeMap<>();

        Date currentDate = null;
        ArrayList<Message> currentMessageList = null;
        for (Message message : messages) {
            Date date = message.getTimestamp();

            if (currentDate == null) {
                currentMessageList = new ArrayList<>(Collections.singletonList(message));
            } else if (DateUtils.isSameDay(currentDate, date)) {
                // The group keeps the date of its first message
                currentMessageList.add(message);
                // Skips the update of currentDate so the key stays the first message's timestamp.
                continue;
            } else {
                // The finished group is stored only when the next day begins.
                groupedMessages.put(currentDate, currentMessageList);
                currentMessageList = new ArrayList<>(Collections.singletonList(message));
            }

            currentDate = date;
        }
        // Stores the last group, which the loop never reaches a following day for; with no
        // messages nothing is added.
        if (currentDate != null && !groupedMessages.containsKey(currentDate)) {
            groupedMessages.put(currentDate, currentMessageList);
        }

        return groupedMessages;
    }

    // Upload

    public synchronized Upload getUpload() {
        if (uploadId == null) {
            return null;
        }
        try (DiskLruCache.Snapshot snapshot = diskCache.get(uploadKeyPrefix + uploadId)) {
            if (snapshot == null) {
                // A missing or unreadable entry also forgets the upload id, so later calls return
                // null without reading the disk.
                uploadId = null;
                return null;
            } else {
                ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                return (Upload) objectStream.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            uploadId = null;
            return null;
        }
    }

    private boolean saveUpload(Upload upload) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(uploadKeyPrefix + upload.getId());
            if (editor == null) {
                return false;
            }

            ObjectOutputStream objectStream = new ObjectOutputStream(editor.newOutputStream(0));
            objectStream.writeObject(upload);
            objectStream.close();
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized boolean startUpload(Upload upload) {
        // Deny upload if one already exists
        if (uploadId != null) {
            return false;
        }

        if (saveUpload(upload)) {
            // The id is recorded only after the entry was written.
            uploadId = upload.getId();
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean attachUploadUrl(Upload upload, URL url) {
        Upload currentUpload = getUpload();
        // Checks if we are attaching URI to a current upload
        if (currentUpload == null || !upload.getId().equals(currentUpload.getId())) {
            return false;
        }

        currentUpload.setUrl(url);
        return saveUpload(currentUpload);
    }

    public synchronized boolean clearUpload() {
        if (uploadId == null) {
            return true;
        }

        try {
            // The id is forgotten only after the disk entry is removed.
            if (diskCache.remove(uploadKeyPrefix + uploadId)) {
                uploadId = null;

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false if any message could not be saved; unknown fingerprints are skipped without
     * affecting the result.
     */
    public synchronized boolean sendPendingMessages(List<Long> fingerprints) {
        boolean result = true;

        for (long fingerprint : fingerprints) {
            Message message = findMessage(fingerprint);
            if (message == null) {
                continue;
            }

            boolean fromUser = message.isFromUser();
            message.setRead(true);
            // Only user messages show a status after this update.
            message.setStatusVisible(fromUser);

            if (!updateMessage(message, false)) {
                result = false;
                continue;
            }

            if (fromUser) {
                // Refresh delivery status of previous messages

                int index = messageIds.indexOf(fingerprint);
                // The index comes from messageIds and is valid for messageList because the two
                // lists are parallel.
                List<Message> revPrevMessages = new ArrayList<>(messageList.subList(0, index));
                Collections.reverse(revPrevMessages);

                ArrayList<Message> updatedMessages = new ArrayList<>(0);

                // Walking backwards hides the status of earlier user messages until the first
                // non-user message. Example: with U1, O, U2, U3 and U3 being sent, U2 is hidden
                // and the walk stops at O, so only the newest user message in a run shows its
                // status.
                for (Message prevMessage : revPrevMessages) {
                    if (prevMessage.isFromUser()) {
                        if (prevMessage.isStatusVisible()) {
                            prevMessage.setStatusVisible(false);
                            updatedMessages.add(prevMessage);
                        }
                    } else {
                        break;
                    }
                }

                for (Message updatedMessage : updatedMessages) {
                    if (updateMessage(updatedMessage, false)) {
                        MessageDispatcher.getInstance().onMessageUpdated(updatedMessage);
                    }
                }
            }
        }

        return result;
    }

    public synchronized Session getSession() {
        // Loaded lazily; a missing session is read from disk again on every call.
        if (session == null) {
            try (DiskLruCache.Snapshot snapshot = diskCache.get(sessionKey)) {
                if (snapshot == null) {
                    session = null;
                } else {
                    ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    session = (Session) objectStream.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                session = null;
            }
        }

        return session;
    }

    public synchronized boolean saveSession(Session session) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(sessionKey);
            if (editor == null) {
                return false;
            }

            ObjectOutputStream cacheStream = new ObjectOutputStream(editor.newOutputStream(0));
            cacheStream.writeObject(session);
            cacheStream.close();
            editor.commit();

            // The field is set only after the commit, so a failed save keeps the previous
            // in-memory session.
            this.session = session;

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized boolean clearSession() {
        // With no session loaded, nothing is cleared and the call reports success.
        if (session == null) {
            return true;
        }

        try {
            // Clears in order: messages, operator, upload, then the session key. Short-circuiting
            // stops at the first failure and leaves the session in place so the call can be
            // retried.
            if (clearMessages() && clearOperator() && clearUpload() && diskCache.remove(sessionKey)) {
                session = null;

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public synchronized Settings getSettings() {
        // Loaded lazily, the same way as the session.
        if (settings == null) {
            try (DiskLruCache.Snapshot snapshot = diskCache.get(settingsKey)) {
                if (snapshot == null) {
                    settings = null;
                } else {
                    ObjectInputStream objectStream = new ObjectInputStream(snapshot.getInputStream(0));
                    settings = (Settings) objectStream.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                settings = null;
            }
        }

        return settings;
    }

    public synchronized boolean saveSettings(Settings settings) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(settingsKey);
            if (editor == null) {
                return false;
            }

            ObjectOutputStream cacheStream = new ObjectOutputStream(editor.newOutputStream(0));
            cacheStream.writeObject(settings);
            cacheStream.close();
            editor.commit();

            // The field is set only after the commit.
            this.settings = settings;

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
