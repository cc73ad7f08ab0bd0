// Stand-in for the Bukkit API's Inventory: a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public void setContents(ItemStack[] items) {
        // Surplus items are dropped quietly here, where Bukkit rejects an array longer than the
        // inventory.
        for (int i = 0; i < contents.length; i++) {
            contents[i] = i < items.length ? items[i] : null;
        }
    }
}
