package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Snowfall;

import java.util.Arrays;

import org.bukkit.command.CommandSender;

/**
 * One /sf subcommand; SfExecutor checks the sender type, permission and argument count before execute.
 */
public abstract class SfCommand{
	/**
	 * Prefix of every message the plugin sends.
	 */
	public static final String S = "\u00a7b[Snowfall]\u00a7f ";
	
	protected Snowfall sf;
	final String name;
	String description = "";
	String usage = "";
	String permission;
	int minArgs;
	EnumSenderType senderType = EnumSenderType.ALL;
	
	public SfCommand(Snowfall sf, String name){
		this.sf=sf;
		this.name=name;
	}
	
	public static String hl(String text){
		return "\u00a7e"+text+"\u00a7f";
	}
	
	/**
	 * Joins the elements from start on with the separator.
	 */
	public static String serializeArray(String[] array, String separator, int start){
		return String.join(separator,Arrays.copyOfRange(array,start,array.length));
	}
	
	protected void setDescription(String langKey){description=langKey;}
	protected void setUsage(String usage){this.usage=usage;}
	protected void setMinArgs(int minArgs){this.minArgs=minArgs;}
	protected void setPermission(String permission){this.permission=permission;}
	protected void setSenderType(EnumSenderType senderType){this.senderType=senderType;}
	
	/**
	 * Runs the command with the arguments after its name; returns the text for the sender, or an empty
	 * string when there is nothing to send.
	 */
	public abstract String execute(CommandSender s, String[] args, int len);
}
