// Stand-in for the Bukkit API: the block and item types the plugin and its tests use.
package org.bukkit;

public enum Material{AIR,STONE,SNOW_BLOCK,PUMPKIN,SIGN_POST}
