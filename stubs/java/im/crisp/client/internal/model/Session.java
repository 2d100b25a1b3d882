// Stand-in for Crisp's chat SDK internals (not served by a registry): the chat session, cached as a whole.
package im.crisp.client.internal.model;

import java.io.Serializable;

public final class Session implements Serializable {
}
