// Stand-in for Crisp's chat SDK internals (not served by a registry): a file upload and the URL it got.
package im.crisp.client.internal.upload;

import java.io.Serializable;
import java.net.URL;

public final class Upload implements Serializable {
    private final String id;
    private URL url;

    public Upload(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
