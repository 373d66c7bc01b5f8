/*
 * A player's relation to the arenas: none, playing or spectating.
 */
package cz.fo2.chylex.snowfall.game;

public enum PlayerState{
	NONE, PLAYING, SPECTATING
}
