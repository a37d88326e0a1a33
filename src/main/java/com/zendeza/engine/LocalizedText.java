package com.zendeza.engine;

public final class LocalizedText
{
	private LocalizedText()
	{

	}

	//titles: menu, (unused), settings, game modes
	public static final String[] twelfthList = { "menu", "", "settings", "game modes" };

	public static final String[] thirteenthList = { "resume", "description", "settings", "game modes", "quit" };

	//after a won round that is not the last
	public static final String[] fourteenthList = { "next round", "retry", "quit" };

	//after the last round is won
	public static final String[] fifteenthList = { "play again", "quit" };

	//after a lost round
	public static final String[] sixteenthList = { "retry", "quit" };

	public static final String[] seventeenthList = { "round won", "round lost" };
}
