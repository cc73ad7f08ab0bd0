// Stand-in for the 1.12 server's NBTTagString: text "..." with quote and backslash escaped.
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {
    private final String value;

    public NBTTagString(String value) {
        this.value = value;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public byte getTypeId() {
        return 8;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagString(value);
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
