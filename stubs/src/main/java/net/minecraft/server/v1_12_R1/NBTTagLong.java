// Stand-in for the 1.12 server's NBTTagLong: a long, text 5L.
package net.minecraft.server.v1_12_R1;

public class NBTTagLong extends NBTBase {
    private final long value;

    public NBTTagLong(long value) {
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return 4;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagLong(value);
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
