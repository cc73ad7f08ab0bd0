// Stand-in for the 1.16 mod server's ByteNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class ByteNBT implements INBT {

    public static ByteNBT func_229672_a_(boolean value) {
        return null;
    }

    public static ByteNBT func_229671_a_(byte value) {
        return null;
    }
}
