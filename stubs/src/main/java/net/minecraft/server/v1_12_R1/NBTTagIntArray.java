// Stand-in for the 1.12 server's NBTTagIntArray: an int array, text [I;1,2].
package net.minecraft.server.v1_12_R1;

public class NBTTagIntArray extends NBTBase {
    private final int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    public int[] d() {
        return data;
    }

    @Override
    public byte getTypeId() {
        return 11;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]);
        }
        return sb.append(']').toString();
    }
}
