// Stand-in for the 1.12 server's NBTTagDouble: a double, text 1.5d.
package net.minecraft.server.v1_12_R1;

public class NBTTagDouble extends NBTBase {
    private final double value;

    public NBTTagDouble(double value) {
        this.value = value;
    }

    @Override
    public byte getTypeId() {
        return 6;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagDouble(value);
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
