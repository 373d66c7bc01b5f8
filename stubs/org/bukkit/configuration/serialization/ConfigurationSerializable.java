// Stand-in for the Bukkit API.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable{
	Map<String,Object> serialize();
}
