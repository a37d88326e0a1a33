package com.zendeza.engine;

public final class LocalizedText
{
	private LocalizedText()
	{

	}

	//titles: menu, (unused), settings, game modes
	public static final String[] titles = { "menu", "", "settings", "game modes" };

	/**
	 * Top menu entries in display order. From resume, two presses of 8 reach settings, as MenuTest
	 * does.
	 */
	public static final String[] mainOptions = { "resume", "description", "settings", "game modes", "quit" };

	//after a won round that is not the last
	public static final String[] subOptions = { "next round", "retry", "quit" };

	//after the last round is won
	public static final String[] endOptions = { "play again", "quit" };

	//after a lost round
	public static final String[] retryOptions = { "retry", "quit" };

	public static final String[] messages = { "round won", "round lost" };
}
