// Stand-in for the 1.7 server's NBTTagString, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class NBTTagString extends NBTBase {

    public NBTTagString(String value) {
    }
}
