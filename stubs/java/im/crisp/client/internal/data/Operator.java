// Stand-in for Crisp's chat SDK internals (not served by a registry): an operator; one without user id is the website itself.
package im.crisp.client.internal.data;

import java.io.Serializable;
import java.util.Objects;

public final class Operator implements Serializable {
    public final String userId;

    public Operator(String userId) {
        this.userId = userId;
    }

    public static Operator fromSender(Sender sender) {
        return new Operator(sender != null ? sender.getUserId() : null);
    }

    public boolean isWebsite() {
        return userId == null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Operator && Objects.equals(userId, ((Operator) other).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
