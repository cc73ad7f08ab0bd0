// Stand-in for the 1.7 server's NBTTagInt, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class NBTTagInt extends NBTBase {

    public NBTTagInt(int value) {
    }
}
