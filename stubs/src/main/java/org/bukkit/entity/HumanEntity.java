// Stand-in for the Bukkit API's HumanEntity.
package org.bukkit.entity;

public abstract class HumanEntity implements Entity {
}
