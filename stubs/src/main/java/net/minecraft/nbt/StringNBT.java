// Stand-in for the 1.16 mod server's StringNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class StringNBT implements INBT {

    public static StringNBT func_229705_a_(String value) {
        return null;
    }
}
