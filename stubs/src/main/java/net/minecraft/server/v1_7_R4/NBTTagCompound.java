// Stand-in for the 1.7 server's NBTTagCompound, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

import java.util.Set;

public class NBTTagCompound extends NBTBase {

    /**
     * Gives null here; the server gives the compound's key set.
     */
    public Set<String> c() {
        return null;
    }

    public NBTBase get(String key) {
        return null;
    }

    public void set(String key, NBTBase value) {
    }

    public NBTBase clone() {
        return null;
    }
}
