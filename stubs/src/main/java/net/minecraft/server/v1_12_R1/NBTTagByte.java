// Stand-in for the 1.12 server's NBTTagByte: a byte, text 1b.
package net.minecraft.server.v1_12_R1;

public class NBTTagByte extends NBTBase {
    private final byte value;

    public NBTTagByte(byte value) {
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return 1;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagByte(value);
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
