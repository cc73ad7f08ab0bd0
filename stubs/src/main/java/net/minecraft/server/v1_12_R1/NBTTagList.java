// Stand-in for the 1.12 server's NBTTagList: an ordered list of tags, text [a,b].
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    public NBTTagList() {
    }

    public void add(NBTBase value) {
        // Adds any tag, where the server's list refuses one whose type differs from the type of
        // its first tag.
        list.add(value);
    }

    public NBTBase get(int index) {
        return list.get(index);
    }

    @Override
    public byte getTypeId() {
        return 9;
    }

    @Override
    public NBTBase clone() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase value : list) {
            copy.add(value.clone());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
