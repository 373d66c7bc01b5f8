// Stand-in for the Bukkit API: a list of stacks.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Material;

public class PlayerInventory{
	private final List<ItemStack> items = new ArrayList<>();
	
	public void addItem(ItemStack...stacks){items.addAll(Arrays.asList(stacks));}
	public boolean contains(Material type){return items.stream().anyMatch(i->i.getType()==type);}
	public void clear(){items.clear();}
}
