// Stand-in for the 1.16 mod server's ShortNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class ShortNBT implements INBT {

    public static ShortNBT func_229701_a_(short value) {
        return null;
    }
}
