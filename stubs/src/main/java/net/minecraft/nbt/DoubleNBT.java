// Stand-in for the 1.16 mod server's DoubleNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class DoubleNBT implements INBT {

    public static DoubleNBT func_229684_a_(double value) {
        return null;
    }
}
