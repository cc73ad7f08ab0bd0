// Stand-in for the Bukkit API's ItemFactory: blank item meta for a material.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        return material == null || material == Material.AIR ? null : new ItemMeta();
    }
}
