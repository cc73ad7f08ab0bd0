// Stand-in for the 1.16 mod server's ListNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

public class ListNBT implements INBT {

    public void add(INBT value) {
    }

    public INBT get(int index) {
        return null;
    }
}
