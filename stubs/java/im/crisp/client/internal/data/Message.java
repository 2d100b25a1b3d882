// Stand-in for Crisp's chat SDK internals (not served by a registry): a chat message with its display flags.
package im.crisp.client.internal.data;

import java.io.Serializable;
import java.util.Date;

import im.crisp.client.internal.content.FileMessage;

public final class Message implements Serializable {
    private final long fingerprint;
    private final Date timestamp;
    private final Sender sender;
    private final String from;
    private final boolean queued;
    private final Serializable content;
    private boolean firstOfGroup, lastOfGroup = true, sending, pending, read, statusVisible;

    public Message(long fingerprint, Date timestamp, Sender sender, String from, boolean queued, Serializable content) {
        this.fingerprint = fingerprint;
        this.timestamp = timestamp;
        this.sender = sender;
        this.from = from;
        this.queued = queued;
        this.content = content;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Sender getSender() {
        return sender;
    }

    public boolean isFromUser() {
        return "user".equals(from);
    }

    public boolean isFromOperator() {
        return "operator".equals(from);
    }

    public boolean isQueued() {
        return queued;
    }

    public boolean isFile() {
        return content instanceof FileMessage;
    }

    public Serializable getContent() {
        return content;
    }

    public void setFirstOfGroup(boolean firstOfGroup) {
        this.firstOfGroup = firstOfGroup;
    }

    public void setLastOfGroup(boolean lastOfGroup) {
        this.lastOfGroup = lastOfGroup;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    public void setStatusVisible(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }
}
