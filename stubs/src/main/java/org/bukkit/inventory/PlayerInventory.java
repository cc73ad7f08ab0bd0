// Stand-in for the Bukkit API's PlayerInventory: 36 slots, slot 0 held; an empty slot reads as null.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "container.inventory");
    }

    public int getHeldItemSlot() {
        return 0; // the one player of this stand-in always holds slot 0
    }
}
