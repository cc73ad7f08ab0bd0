// Stand-in for the 1.16 mod server's ResourceLocation, compile only: never run on the 1.12 stand-in.
package net.minecraft.util;

public class ResourceLocation {
}
