// Stand-in for the 1.12 server's NBTBase: the common type of NBT tags, whose toString is the NBT text.
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase {

    public abstract byte getTypeId();

    public abstract NBTBase clone();

    @Override
    public abstract String toString();
}
