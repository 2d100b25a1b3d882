// Stand-in for Crisp's chat SDK internals (not served by a registry): hands message updates to the registered listeners.
package im.crisp.client.internal.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.crisp.client.internal.data.Message;

public final class MessageDispatcher {
    private static final MessageDispatcher instance = new MessageDispatcher();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void onMessageUpdated(Message message) {
        for (Listener listener : listeners) listener.onMessageUpdated(message);
    }

    public interface Listener {
        void onMessageUpdated(Message message);
    }
}
