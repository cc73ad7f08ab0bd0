// Stand-in for the 1.7 server's NBTTagList, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class NBTTagList extends NBTBase {

    public void add(NBTBase value) {
    }

    public NBTBase get(int index) {
        return null;
    }
}
