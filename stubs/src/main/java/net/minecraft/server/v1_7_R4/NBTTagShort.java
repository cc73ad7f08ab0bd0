// Stand-in for the 1.7 server's NBTTagShort, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class NBTTagShort extends NBTBase {

    public NBTTagShort(short value) {
    }
}
