// Stand-in for the 1.16 mod server's INBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public interface INBT {

    default byte func_74732_a() {
        return 0;
    }
}
