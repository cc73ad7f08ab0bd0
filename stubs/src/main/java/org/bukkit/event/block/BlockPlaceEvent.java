// Stand-in for the Bukkit API's BlockPlaceEvent: fired once the block is set in the world.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
    private final Block placedBlock;
    private final BlockState replacedBlockState;
    private final ItemStack itemInHand;
    private final Player player;

    public BlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, ItemStack itemInHand, Player player) {
        this.placedBlock = placedBlock;
        this.replacedBlockState = replacedBlockState;
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public boolean canBuild() {
        // This is fixed here, while Bukkit's value reflects whether the player may build at that
        // spot.
        return true;
    }

    public Block getBlockPlaced() {
        return placedBlock;
    }

    public BlockState getBlockReplacedState() {
        return replacedBlockState;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public Player getPlayer() {
        return player;
    }
}
