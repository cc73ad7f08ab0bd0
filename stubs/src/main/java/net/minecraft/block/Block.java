// Stand-in for the 1.16 mod server's Block, compile only: never run on the 1.12 stand-in.
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;

public class Block {

    public String func_149739_a() {
        return null;
    }

    public ResourceLocation func_220068_i() {
        return null;
    }
}
