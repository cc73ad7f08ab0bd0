// Stand-in for the 1.12 server's NBTCompressedStreamTools: stores a compound as gzip'd NBT text.
package net.minecraft.server.v1_12_R1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NBTCompressedStreamTools {

    // Closes the stream.
    public static void a(NBTTagCompound tag, OutputStream out) throws IOException {
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            // Writes the compound's NBT text, where the real server writes binary NBT, so their
            // files do not read each other.
            gz.write(tag.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // Closes the stream.
    public static NBTTagCompound a(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPInputStream gz = new GZIPInputStream(in)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = gz.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        }
        return MojangsonParser.parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
