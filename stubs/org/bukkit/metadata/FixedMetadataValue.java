// Stand-in for the Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValue{
	public FixedMetadataValue(Plugin plugin, Object value){super(value);}
}
