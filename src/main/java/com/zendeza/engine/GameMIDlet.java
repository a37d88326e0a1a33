/*
 * Starts the game: on the first startApp it starts GameFlow, makes it the current display, and
 * shows screen 901 and then screen 902 for about two seconds each by calling update every 10 ms on
 * the calling thread. It then switches to screen 0.
 */
package com.zendeza.engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameFlow;

public class GameMIDlet extends MIDlet
{
	private Display display = null;

	public final Display getDisplay()
	{
		return display;
	}

	private boolean started = false;

	private static GameMIDlet instance;
	public static GameMIDlet getInstance() { return instance; }

	public GameMIDlet()
	{
		instance = this;
		display = Display.getDisplay(this);
	}

	public void startApp()
	{
		// startApp runs again when the MIDlet resumes, and the flag limits this startup sequence
		// to one run.
		if (started)
		{
			return;
		}
		started = true;
		GameFlow.getInstance().start();
		
		GameFlow.initialize();
		display.setCurrent(GameFlow.getInstance());

		GameFlow.getInstance().setScreen(901);
		long t = System.currentTimeMillis();
		while (System.currentTimeMillis()-t <2000)
		{
			GameFlow.getInstance().update();
			try
			{
				Thread.sleep(10); 
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		
		GameFlow.getInstance().setScreen(902);
		t = System.currentTimeMillis();
		while (System.currentTimeMillis()-t <2000)
		{
			GameFlow.getInstance().update();
			try
			{
				Thread.sleep(10);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
			
		GameFlow.getInstance().setScreen(0);
		GameFlow.getInstance().update();
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}
}
