// Stand-in for the Bukkit API's MaterialData: a material with its data value.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {
    private final Material type;
    private final byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public byte getData() {
        return data;
    }

    /**
     * Bukkit's gives amount 0, not 1.
     */
    public ItemStack toItemStack() {
        return new ItemStack(type, 1, data);
    }
}
