// Stand-in for Crisp's chat SDK internals (not served by a registry): the content of a message that carries a file.
package im.crisp.client.internal.content;

import java.io.Serializable;
import java.net.URL;

public final class FileMessage implements Serializable {
    public final String name;
    public final URL url;

    public FileMessage(String name, URL url) {
        this.name = name;
        this.url = url;
    }
}
