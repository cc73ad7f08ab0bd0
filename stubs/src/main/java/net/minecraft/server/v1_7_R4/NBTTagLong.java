// Stand-in for the 1.7 server's NBTTagLong, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class NBTTagLong extends NBTBase {

    public NBTTagLong(long value) {
    }
}
