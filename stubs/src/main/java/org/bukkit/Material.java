// Stand-in for the Bukkit API's Material: the 1.12 names and legacy numeric ids of the materials in use here.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), GLASS(20), WOOL(35), GOLD_BLOCK(41), CHEST(54),
    DIAMOND_BLOCK(57), FURNACE(61), HOPPER(154), PAPER(339), EMERALD(388);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    // the name in any case, with spaces for underscores
    public static Material matchMaterial(String name) {
        // Numeric ids match nothing here, though Bukkit 1.12 also accepts them.
        return getMaterial(name.trim().toUpperCase(java.util.Locale.ENGLISH).replace(' ', '_'));
    }

    @Deprecated
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
