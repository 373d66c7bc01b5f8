// Stand-in for the Bukkit API: a list of stacks.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Material;

public class PlayerInventory{
	private final List<ItemStack> items = new ArrayList<>();
	
	/**
	 * Appends without slot limits; Bukkit's addItem returns leftovers.
	 */
	public void addItem(ItemStack...stacks){items.addAll(Arrays.asList(stacks));}
	public boolean contains(Material type, int amount){return items.stream().filter(i->i.getType()==type).mapToInt(ItemStack::getAmount).sum()>=amount;}
	public void clear(){items.clear();}
}
