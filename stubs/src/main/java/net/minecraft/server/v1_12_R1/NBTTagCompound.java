// Stand-in for the 1.12 server's NBTTagCompound: named tags in insertion order, text {key:value,...}.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NBTTagCompound extends NBTBase {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Keys keep insertion order here; the real server's hash map does not, so text order may
     * differ.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public NBTTagCompound() {
    }

    public Set<String> c() {
        return map.keySet();
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    @Override
    public byte getTypeId() {
        return 10;
    }

    @Override
    public NBTBase clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            copy.set(e.getKey(), e.getValue().clone());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = e.getKey();
            sb.append(PLAIN_KEY.matcher(key).matches() ? key : NBTTagString.quote(key));
            sb.append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
