// Stand-in for the 1.16 mod server's IntArrayNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class IntArrayNBT implements INBT {

    public int[] func_150302_c() {
        return null;
    }
}
