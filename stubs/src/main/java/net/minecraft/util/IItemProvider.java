// Stand-in for the 1.16 mod server's IItemProvider, compile only: never run on the 1.12 stand-in.
package net.minecraft.util;

public interface IItemProvider {
}
