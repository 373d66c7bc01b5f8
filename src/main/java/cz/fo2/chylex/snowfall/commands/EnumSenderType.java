package cz.fo2.chylex.snowfall.commands;

/**
 * Who may run a command: anyone, or players only.
 */
public enum EnumSenderType{
	ALL, PLAYER
}
