// Stand-in for Crisp's chat SDK internals (not served by a registry): the author of a message.
package im.crisp.client.internal.data;

import java.io.Serializable;

public final class Sender implements Serializable {
    private final String userId;

    public Sender(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
