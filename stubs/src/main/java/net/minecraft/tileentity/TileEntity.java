// Stand-in for the 1.16 mod server's TileEntity, compile only: never run on the 1.12 stand-in.
package net.minecraft.tileentity;

import net.minecraft.nbt.CompoundNBT;

public class TileEntity {

    public void func_189515_b(CompoundNBT compound) {
    }
}
