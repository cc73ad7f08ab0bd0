// Stand-in for the Bukkit API's InventoryClickEvent: a click on a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final ClickType click;
    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
        this.view = view;
        this.slot = slot;
        this.click = click;
    }

    public InventoryView getView() {
        return view;
    }

    public ClickType getClick() {
        return click;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        // This always reads the top inventory, whereas Bukkit reads the clicked slot of either
        // inventory through the view.
        return view.getTopInventory().getItem(slot);
    }
}
