// Stand-in for the 1.12 server's NBTTagByteArray: a byte array, text [B;1b,2b].
package net.minecraft.server.v1_12_R1;

public class NBTTagByteArray extends NBTBase {
    private final byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    public byte[] c() {
        return data;
    }

    @Override
    public byte getTypeId() {
        return 7;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]).append('b');
        }
        return sb.append(']').toString();
    }
}
