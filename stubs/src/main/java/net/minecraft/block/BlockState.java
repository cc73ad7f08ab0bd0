// Stand-in for the 1.16 mod server's BlockState, compile only: never run on the 1.12 stand-in.
package net.minecraft.block;

public class BlockState {

    public Block func_177230_c() {
        return null;
    }
}
