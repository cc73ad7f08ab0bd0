// Stand-in for the 1.16 mod server's Item, compile only: never run on the 1.12 stand-in.
package net.minecraft.item;

import net.minecraft.util.IItemProvider;

public class Item implements IItemProvider {
}
