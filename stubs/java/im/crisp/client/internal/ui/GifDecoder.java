// Stand-in for Crisp's chat SDK internals (not served by a registry): reads a GIF's header and logical screen size.
package im.crisp.client.internal.ui;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GifDecoder {
    private int width, height;

    // Status: 0 ok, 1 not a GIF header, 2 stream missing or unreadable
    public int read(InputStream is, int contentLength) {
        if (is == null) return 2;
        byte[] header = new byte[10];
        try (DataInputStream in = new DataInputStream(is)) {
            in.readFully(header);
        } catch (EOFException e) {
            return 1;
        } catch (IOException e) {
            return 2;
        }
        String signature = new String(header, 0, 6, StandardCharsets.US_ASCII);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) return 1;
        width = (header[6] & 0xFF) | (header[7] & 0xFF) << 8;
        height = (header[8] & 0xFF) | (header[9] & 0xFF) << 8;
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
