// Stand-in for the Bukkit API.
package org.bukkit.metadata;

public class MetadataValue{
	private final Object value;
	
	public MetadataValue(Object value){this.value=value;}
	
	public boolean asBoolean(){return Boolean.TRUE.equals(value);}
}
