// Stand-in for the Bukkit API: a copy of a sign's lines, written back by update.
package org.bukkit.block;

public class Sign extends BlockState{
	private final String[] lines;
	
	public Sign(Block block){super(block);lines=block.lines.clone();}
	
	public String getLine(int i){return lines[i];}
	public void setLine(int i, String line){lines[i]=line;}
	public boolean update(){System.arraycopy(lines,0,block.lines,0,4);return true;}
}
