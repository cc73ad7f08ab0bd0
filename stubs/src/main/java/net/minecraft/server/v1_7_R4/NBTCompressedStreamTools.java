// Stand-in for the 1.7 server's NBTCompressedStreamTools, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

import java.io.InputStream;
import java.io.OutputStream;

public class NBTCompressedStreamTools {

    public static void a(NBTTagCompound compound, OutputStream out) {
    }

    public static NBTTagCompound a(InputStream in) {
        // Always null here; the server reads the compound from the stream.
        return null;
    }
}
