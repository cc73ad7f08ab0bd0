// Stand-in for the 1.12 server's NBTTagInt: an int, text 3.
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTBase {
    private final int value;

    public NBTTagInt(int value) {
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return 3;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagInt(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
