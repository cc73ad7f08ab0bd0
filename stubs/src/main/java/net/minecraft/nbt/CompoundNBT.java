// Stand-in for the 1.16 mod server's CompoundNBT, compile only: never run on the 1.12 stand-in.
package net.minecraft.nbt;

import java.util.Set;

public class CompoundNBT implements INBT {

    public Set<String> func_150296_c() {
        return null;
    }

    public INBT func_74781_a(String key) {
        return null;
    }

    public void func_218657_a(String key, INBT value) {
    }

    public String func_74779_i(String key) {
        return null;
    }
}
