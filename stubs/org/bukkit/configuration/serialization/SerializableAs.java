// Stand-in for the Bukkit API: the alias an object is written under.
package org.bukkit.configuration.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializableAs{
	String value();
}
