/*
 * Bridges Bukkit item stacks, blocks, entities and materials to the server's internal objects for
 * three server lines: 1.7, 1.12 and 1.16, where several calls take the 1.16 path only on a mod
 * server. Each call picks its branch through the UtilsBukkit version checks, turns its argument
 * into the internal form for that version, and reads or writes tags, names or ids. Tag compounds
 * go to NBTHelper.toString and come from NBTHelper.parseNbt, which run the same version checks, so
 * the compound types on both sides match. The only shared state is a constructor cached by
 * getNewId(Material).
 */
package com.dalmelia.utils.version;

import com.dalmelia.utils.UtilsBukkit;
import com.dalmelia.utils.UtilsString;

import java.lang.reflect.Constructor;

import net.minecraft.item.Item;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class MinecraftHelper {

    /**
     * Returns false for a null argument or when the internal copy for the running version comes
     * back null. On a version none of the branches covers it returns true, so every non-null stack
     * counts as present there.
     */
    public static boolean hasExist(ItemStack itemStack) {
        if (itemStack == null) {
            return false;
        }

        // A 1.16 server that is not a mod server skips the second branch even though it is 1.16.
        if (UtilsBukkit.isV_1_12()) {
            net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.asNMSCopy(itemStack);
            return nmsItemStack != null;

        } else if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {
            net.minecraft.item.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack.asNMSCopy(itemStack);
            return nmsItemStack != null;

        } else if (UtilsBukkit.isV_1_7()) {
            net.minecraft.server.v1_7_R4.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
            return nmsItemStack != null;
        }

        return true;
    }


    /**
     * Renders only the item's own tag, not the whole stack, through NBTHelper.toString, which
     * gives an empty string for a null tag. A version none of the branches covers also gives an
     * empty string.
     */
    public static String toTagNbtString(ItemStack itemStack) {
        if (UtilsBukkit.isV_1_7()) {
            net.minecraft.server.v1_7_R4.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
            // The internal copy of an air stack is null, and so is its tag.
            NBTTagCompound tag = nmsItemStack == null ? null : nmsItemStack.getTag();

            return NBTHelper.toString(tag);

        } else if (UtilsBukkit.isV_1_12()) {
            net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.asNMSCopy(itemStack);
            net.minecraft.server.v1_12_R1.NBTTagCompound tag = nmsItemStack.getTag();

            return NBTHelper.toString(tag);

        } else if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {
            net.minecraft.item.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack.asNMSCopy(itemStack);
            // Whatever func_77978_p returns, null included, goes straight to NBTHelper.toString,
            // whose null check turns a missing tag into an empty string.
            CompoundNBT tag = nmsItemStack.func_77978_p();

            return NBTHelper.toString(tag);
        }

        return "";
    }


    /**
     * Serializes the tile entity at the block's position, not the block itself. Each branch goes
     * from the Bukkit world to the server world, looks up the tile entity at the block
     * coordinates, has it write into a fresh compound and renders that compound. No tile entity,
     * or an uncovered version, gives an empty string.
     */
    public static String toNbtString(Block block) {

        Location location = block.getLocation();
        World world = block.getWorld();

        if (UtilsBukkit.isV_1_12()) {
            // Each branch casts the world to that version's CraftWorld, so the world must come
            // from the matching server implementation.
            org.bukkit.craftbukkit.v1_12_R1.CraftWorld craftWorld = (CraftWorld) world;
            net.minecraft.server.v1_12_R1.WorldServer worldServer = craftWorld.getHandle();
            net.minecraft.server.v1_12_R1.TileEntity tileEntity = worldServer.getTileEntity(new net.minecraft.server.v1_12_R1.BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
            net.minecraft.server.v1_12_R1.NBTTagCompound nbt = new net.minecraft.server.v1_12_R1.NBTTagCompound();

            if (tileEntity == null) {
                return "";
            }

            // The text is rendered from the compound passed in here, so this write has to happen
            // before NBTHelper.toString runs.
            tileEntity.save(nbt);

            return NBTHelper.toString(nbt);

        } else if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {
            org.bukkit.craftbukkit.v1_16_R3.CraftWorld craftWorld = (org.bukkit.craftbukkit.v1_16_R3.CraftWorld) world;

            ServerWorld worldServer = craftWorld.getHandle();
            net.minecraft.tileentity.TileEntity tileEntity = worldServer.func_175625_s(new BlockPos(location.getBlockX(), location.getBlockY(), location.getBlockZ()));

            if (tileEntity == null) {
                return "";
            }

            CompoundNBT nbt = new CompoundNBT();
            tileEntity.func_189515_b(nbt);

            return NBTHelper.toString(nbt);

        } else if (UtilsBukkit.isV_1_7()) {
            org.bukkit.craftbukkit.v1_7_R4.CraftWorld craftWorld = (org.bukkit.craftbukkit.v1_7_R4.CraftWorld) world;
            net.minecraft.server.v1_7_R4.WorldServer worldServer = craftWorld.getHandle();
            // The 1.7 world takes the three coordinates directly rather than a position object.
            net.minecraft.server.v1_7_R4.TileEntity tileEntity = worldServer.getTileEntity(location.getBlockX(), location.getBlockY(), location.getBlockZ());
            NBTTagCompound nbt = new NBTTagCompound();

            if (tileEntity == null) {
                return "";
            }

            tileEntity.b(nbt);

            return NBTHelper.toString(nbt);
        }

        return "";
    }

    /**
     * Returns a new stack whose tag is replaced by the parsed text, not merged with the old one. A
     * null stack, text UtilsString.isEmpty rejects, a 1.16 mod server and any uncovered version
     * all give back the argument itself.
     */
    public static ItemStack toItemStack(ItemStack itemStack, String nbt) {
        if (itemStack == null || UtilsString.isEmpty(nbt)) {
            return itemStack;

        } else if (UtilsBukkit.isV_1_12()) {
            net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.asNMSCopy(itemStack);
            // The Bukkit durability is written onto the internal copy's data value before the tag
            // is swapped in.
            nmsItemStack.setData(itemStack.getDurability());
            // The cast to the 1.12 compound relies on parseNbt taking its own 1.12 branch, which
            // it does whenever isV_1_12 is true, as it is here.
            nmsItemStack.setTag((net.minecraft.server.v1_12_R1.NBTTagCompound) NBTHelper.parseNbt(nbt));

            // The result is built from the edited internal copy, which asNMSCopy made from the
            // argument.
            return org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.asBukkitCopy(nmsItemStack);

        } else if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {

            //模组服务器不设置nbt，原样返回
            return itemStack;

        } else if (UtilsBukkit.isV_1_7()) {
            net.minecraft.server.v1_7_R4.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
            // An air stack has no internal copy to hold a tag, so it is returned as it is.
            if (nmsItemStack == null) {
                return itemStack;
            }
            nmsItemStack.setData(itemStack.getDurability());
            nmsItemStack.setTag((NBTTagCompound) NBTHelper.parseNbt(nbt));

            return org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack.asBukkitCopy(nmsItemStack);
        }

        return itemStack;
    }

    /**
     * Treats an entity as a Minecraft one when its handle's class name contains
     * net.minecraft.entity, so classes in that package and its subpackages count. An entity that
     * is not a CraftEntity of the chosen version gives false.
     */
    public static boolean isMinecraftEntity(Entity entity) {
        if (UtilsBukkit.isV_1_12()) {
            if (entity instanceof org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) {

                org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity craftEntity = (org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) entity;
                String entityClass = craftEntity.getHandle().getClass().getName();

                return entityClass.contains("net.minecraft.entity");
            }

        } else if (UtilsBukkit.isV_1_16()) {
            // Unlike the item methods, this branch does not check isModServer, so every 1.16
            // server takes it.
            if (entity instanceof org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity) {

                org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity craftEntity = (org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity) entity;
                String entityClass = craftEntity.getHandle().getClass().getName();

                return entityClass.contains("net.minecraft.entity");
            }

        } else if (UtilsBukkit.isV_1_7()) {
            if (entity instanceof org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity) {

                org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity craftEntity = (org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity) entity;
                String entityClass = craftEntity.getHandle().getClass().getName();

                return entityClass.contains("net.minecraft.entity");
            }
        }

        return false;
    }

    /**
     * Gives the fully qualified class name of the entity's handle, or an empty string when the
     * entity is not a CraftEntity of the chosen version. Any server that is neither 1.12 nor 1.16
     * goes through the 1.7 classes.
     */
    public static String entityClassName(Entity entity) {
        if (UtilsBukkit.isV_1_12()) {
            if (entity instanceof org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) {

                org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity craftEntity = (org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) entity;
                return craftEntity.getHandle().getClass().getName();
            }

        } else if (UtilsBukkit.isV_1_16()) {
            if (entity instanceof org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity) {

                org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity craftEntity = (org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity) entity;
                return craftEntity.getHandle().getClass().getName();
            }

        } else {

            if (entity instanceof org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity) {

                org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity craftEntity = (org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity) entity;
                return craftEntity.getHandle().getClass().getName();
            }

        }

        return "";
    }

    /**
     * There is no neutral fallback here: any server that is neither 1.12 nor 1.16 goes through the
     * 1.7 classes.
     */
    public static String getName(ItemStack itemStack) {

        if (UtilsBukkit.isV_1_12()) {
            net.minecraft.server.v1_12_R1.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.asNMSCopy(itemStack);

            return nmsItemStack.getName();

        } else if (UtilsBukkit.isV_1_16()) {
            net.minecraft.item.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack.asNMSCopy(itemStack);

            return nmsItemStack.func_77977_a();

        } else {

            net.minecraft.server.v1_7_R4.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack.asNMSCopy(itemStack);

            return nmsItemStack.getName();
        }
    }

    /**
     * The 1.16 branch looks the block up by its material, while the other two pass the Bukkit
     * block itself to CraftMagicNumbers.getBlock.
     */
    public static String getName(Block block) {

        if (UtilsBukkit.isV_1_12()) {
            net.minecraft.server.v1_12_R1.Block nmsBlock = org.bukkit.craftbukkit.v1_12_R1.util.CraftMagicNumbers.getBlock(block);

            return nmsBlock.getName();

        } else if (UtilsBukkit.isV_1_16()) {
            net.minecraft.block.Block nmsBlock = org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers.getBlock(block.getType());

            return nmsBlock.func_149739_a();

        } else {

            net.minecraft.server.v1_7_R4.Block nmsBlock = org.bukkit.craftbukkit.v1_7_R4.util.CraftMagicNumbers.getBlock(block);

            return nmsBlock.getName();
        }
    }


    /**
     * Filled on the first 1.16 mod-server call of getNewId(Material) and reused by later calls.
     */
    private static Constructor ItemStack_Constructor_1_16;

    /**
     * On a 1.16 mod server, returns the "id" entry that the internal stack writes into a fresh
     * compound. Every other server gets the material's enum constant name.
     */
    public static String getNewId(ItemStack itemStack) {
        if (itemStack == null) {
            return "";
        }

        if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {
            net.minecraft.item.ItemStack nmsItemStack = org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack.asNMSCopy(itemStack);

            CompoundNBT nbt = new CompoundNBT();
            nmsItemStack.func_77955_b(nbt);

            return nbt.func_74779_i("id");
            //兼容forge材料，需要获得新名
        }

        return itemStack.getType().name();
    }

    public static String getNewId(Block block) {
        if (block == null) {
            return "";
        }


        if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {
            // The cast requires a 1.16 CraftBlock, which holds on this branch.
            CraftBlock craftBlock = (CraftBlock) block;

            net.minecraft.block.Block nmsBlock = craftBlock.getNMS().func_177230_c();
            // Every "blocks/" in the text is removed, so a value such as "modid:blocks/ore"
            // becomes "modid:ore".
            return nmsBlock.func_220068_i().toString().replace("blocks/", "");
            //兼容forge方块，需要获得新名
        }

        return block.getType().name();
    }

    /**
     * Builds a throwaway internal stack for the material through the cached constructor and
     * returns the "id" it writes. When CraftMagicNumbers has no item for the material, the result
     * is an empty string, not the enum name.
     */
    public static String getNewId(Material material) {
        if (material == null) {
            return "";
        }

        try {
            if (UtilsBukkit.isModServer() && UtilsBukkit.isV_1_16()) {

                //有的材料拿不到Item，反射也可能出错，出错时退回材料名
                Item item = org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers.getItem(material);

                if (item == null) {
                    return "";
                }

                if (ItemStack_Constructor_1_16 == null) {
                    ItemStack_Constructor_1_16 = net.minecraft.item.ItemStack.class.getDeclaredConstructor(IItemProvider.class);
                }

                // Any failure here or in the constructor lookup lands in the catch below, which
                // returns the enum name.
                net.minecraft.item.ItemStack nmsItemStack = (net.minecraft.item.ItemStack) ItemStack_Constructor_1_16.newInstance(item);

                CompoundNBT nbt = new CompoundNBT();
                nmsItemStack.func_77955_b(nbt);

                return nbt.func_74779_i("id");
            }

            return material.name();

        } catch (Exception exception) {
            return material.name();
        }
    }
}
