// Stand-in for the 1.16 mod server's IntNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class IntNBT implements INBT {

    public static IntNBT func_229692_a_(int value) {
        return null;
    }
}
