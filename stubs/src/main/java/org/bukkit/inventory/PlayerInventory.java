// Stand-in for the Bukkit API's PlayerInventory: 36 slots and the held slot; an empty slot reads as null.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() {
        super(36, "container.inventory");
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }
}
