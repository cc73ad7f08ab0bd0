// Stand-in for the 1.12 server's NBTTagFloat: a float, text 1.5f.
package net.minecraft.server.v1_12_R1;

public class NBTTagFloat extends NBTBase {
    private final float value;

    public NBTTagFloat(float value) {
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return 5;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagFloat(value);
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
