// Stand-in for the 1.16 mod server's ByteArrayNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class ByteArrayNBT implements INBT {

    public byte[] func_150292_c() {
        return null;
    }
}
