// Stand-in for Crisp's chat SDK internals (not served by a registry): the website's chat settings, cached as a whole.
package im.crisp.client.internal.model;

import java.io.Serializable;

public final class Settings implements Serializable {
}
