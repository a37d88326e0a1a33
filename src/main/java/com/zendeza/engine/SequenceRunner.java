/*
 * Drives the current stage's actions in array order through one lazily created instance. Each
 * update starts the first unfinished action and stores it as current. When no action is
 * unfinished, or the stage has no actions, update clears the running flag and notifies the game
 * controller.
 */
package com.zendeza.engine;

import unnamed.Action;
import unnamed.Engine;

public final class SequenceRunner
{

	private SequenceRunner()
	{

	}

	private static SequenceRunner instance;

	public static SequenceRunner getInstance()
	{
		if (instance == null)
			instance = new SequenceRunner();

		return instance;
	}

	public final void update()
	{
		boolean finished = true;

		//see if all actions are done
		Action actions[] = Engine.getInstance().getScene().currentStage().actions;
		if (actions != null)
		{
			//Get first unfinished
			for (int i = 0; i < actions.length; i++)
			{
				if (!actions[i].finished)
				{
					current = actions[i];
					// This runs on every update while the action stays unfinished, so start is
					// called repeatedly.
					actions[i].start();
					break;
				}
			}

			//Check if all finished
			for (int i = 0; i < actions.length; i++)
			{
				if (!actions[i].finished)
				{
					finished = false;
					break;
				}
			}
		}

		if (finished)
		{
			running = false;
			GameController.getInstance().onSequenceEnd();
		}
	}

	public final void start()
	{
		running = true;
	}

	private boolean running = false;
	public final boolean isRunning() { return running; }

	private Action current;
	public final Action getCurrent() { return current; }

}
