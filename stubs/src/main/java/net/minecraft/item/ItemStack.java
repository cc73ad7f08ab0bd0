// Stand-in for the 1.16 mod server's ItemStack, compile only: never run on the 1.12 stand-in.
package net.minecraft.item;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.IItemProvider;

public class ItemStack {

    public ItemStack(IItemProvider item) {
    }

    public CompoundNBT func_77978_p() {
        return null;
    }

    public String func_77977_a() {
        return null;
    }

    public void func_77955_b(CompoundNBT compound) {
    }
}
