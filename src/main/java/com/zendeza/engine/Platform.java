/*
 * Lazily created singleton that reads the handset's platform property once. It reports model 2
 * when that name starts with SonyEricsson, and 1 otherwise, including when the property is absent.
 */
package com.zendeza.engine;

public final class Platform
{
	private static Platform instance;

	private int model = 1;

	private Platform()
	{

	}

	public static Platform getInstance()
	{
		if (instance == null)
			instance = new Platform();

		return instance;
	}

	//reads the handset's name once
	public static void init()
	{
		Platform platform = getInstance();
		if (platform.name == null)
		{
			platform.name = System.getProperty("microedition.platform");
			if (platform.name != null && platform.name.startsWith("SonyEricsson"))
				platform.model = 2;
		}
	}

	private String name;

	//2 for a Sony Ericsson handset, else 1
	public final int getModel() { return model; }
}
