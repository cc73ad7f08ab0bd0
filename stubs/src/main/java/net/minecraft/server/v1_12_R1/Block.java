// Stand-in for the 1.12 server's own block type.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

public class Block {
    private final Material material;

    public Block(Material material) {
        this.material = material;
    }

    public String getName() {
        return material.name();
    }
}
