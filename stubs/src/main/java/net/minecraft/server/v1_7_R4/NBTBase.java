// Stand-in for the 1.7 server's NBTBase, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public abstract class NBTBase {

    public byte getTypeId() {
        return 0;
    }
}
