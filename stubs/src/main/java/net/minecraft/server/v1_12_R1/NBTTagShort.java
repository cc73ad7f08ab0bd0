// Stand-in for the 1.12 server's NBTTagShort: a short, text 2s.
package net.minecraft.server.v1_12_R1;

public class NBTTagShort extends NBTBase {
    private final short value;

    public NBTTagShort(short value) {
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return 2;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagShort(value);
    }

    @Override
    public String toString() {
        return value + "s";
    }
}
