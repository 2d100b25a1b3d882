// Stand-in for Crisp's chat SDK internals (not served by a registry): where an image of a message is found.
package im.crisp.client.internal.message;

import java.net.URL;

public final class ImageSource {
    private final URL url;

    public ImageSource(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
