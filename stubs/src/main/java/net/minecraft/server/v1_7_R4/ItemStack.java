// Stand-in for the 1.7 server's ItemStack, compile only: never run on the 1.12 stand-in.
package net.minecraft.server.v1_7_R4;

public class ItemStack {

    public NBTTagCompound getTag() {
        // Always null here; the server returns the item's tag.
        return null;
    }

    public void setTag(NBTTagCompound tag) {
    }

    public void setData(int data) {
    }

    public String getName() {
        return null;
    }
}
