// Stand-in for the Bukkit API's Player: id, op flag, permission nodes, inventory, place, messages and open view.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private boolean op;
    private InventoryView openView;

    public Player(Location location) {
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // a node given here is held as it is written, "-node" included
    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean hasPermission(String node) {
        // Unlike Bukkit, being op grants nothing here, and no permission defaults or child nodes
        // apply, so only a node added with exactly this text is held.
        return permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    // every message received so far, oldest first
    public List<String> getMessages() {
        return messages;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        return openView;
    }

    public InventoryView getOpenInventory() {
        // This is null until an inventory is opened, whereas Bukkit always gives a view, at least
        // the player's own.
        return openView;
    }
}
