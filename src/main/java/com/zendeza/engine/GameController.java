/*
 * Runs the per-frame state machine of a round. In state 1 it waits until every scene trigger has
 * fired and then starts the stage sequence. In state 2 it waits while that sequence runs, then
 * either moves to the next stage once the current one has no active targets, or ends the round
 * lost when the player is out of slots. States 4 and 6 reload a round through Engine.load, which
 * puts the state back to 1, and state 5 quits. end moves to state 3 and shows the menu; a win
 * comes only through onSequenceEnd.
 */
package com.zendeza.engine;

import unnamed.Engine;
import unnamed.Entity;
import unnamed.ItemLibrary;
import unnamed.MenuScreen;
import unnamed.Pickup;
import unnamed.PlayerState;
import unnamed.Player;
import unnamed.Scene;
import unnamed.Stage;

public final class GameController
{
	//1 intro, 2 play, 3 round over, 4 retry, 5 quit, 6 next round
	private int state = 1;

	//1 round won, 0 lost
	private int result = 0;

	private GameController()
	{

	}

	private static GameController instance;

	public static GameController getInstance()
	{
		if (instance == null)
			instance = new GameController();

		return instance;
	}

	public final int getState() { return state; }
	public final void setState(int state) { this.state = state; }

	public final int getResult() { return result; }

	//called once a frame on the game thread
	public final void update()
	{
		Scene scene = Engine.getInstance().getScene();

		switch (state)
		{
			case 1:
				// A round whose triggers array is empty passes straight through to play on the
				// first update.
				for (int i = 0; i < scene.triggers.length; i++)
				{
					if (!scene.triggers[i].fired)
						return;
				}
				state = 2;
				SequenceRunner.getInstance().start();
				break;
			case 2:
				if (SequenceRunner.getInstance().isRunning())
					return;

				Stage stage = scene.currentStage();
				if (!anyActive(stage.entities))
				{
					// Only a later stage is entered here; once the last stage is cleared, this
					// branch leaves everything as it is.
					if (scene.stageIndex < scene.stages.length - 1)
					{
						scene.stageIndex++;
						SequenceRunner.getInstance().start();
					}
				}
				else if (isOutOfSlots(((Player) scene.player).getState(), scene.stages))
				{
					end(0);
				}
				break;
			case 4:
			case 6:
				//retry loads the same round, next round the following one
				Engine.getInstance().load(ItemLibrary.getInstance().getCurrentIndex() + (state == 6 ? 1 : 0));
				// Zoom is reset after load, so the new round starts unzoomed.
				GameCanvas.getInstance().setZoom(1);
				break;
			case 5:
				GameCanvas.destroy();
				GameMIDlet.getInstance().notifyDestroyed();
				break;
		}
	}

	/**
	 * A round is won only here: when this is called while the last stage is current, end(1) runs,
	 * whatever the targets' state.
	 */
	public final void onSequenceEnd()
	{
		Scene scene = Engine.getInstance().getScene();
		if (scene.stageIndex == scene.stages.length - 1)
			end(1);
	}

	private void end(int result)
	{
		this.result = result;
		state = 3;
		MenuScreen.getInstance().setMode(12);
		MenuScreen.getInstance().show();
	}

	private static boolean anyActive(Entity[] entities)
	{
		for (int i = 0; i < entities.length; i++)
		{
			if (entities[i].active)
				return true;
		}
		return false;
	}

	//no count left, no shot still reloading and no pickup left to collect
	private static boolean isOutOfSlots(PlayerState player, Stage[] stages)
	{
		for (int i = 0; i < player.slotCounts.length; i++)
		{
			if (player.slotCounts[i] != 0)
				return false;
		}

		for (int i = 0; i < stages.length; i++)
		{
			Pickup[] pickups = stages[i].pickups;
			for (int j = 0; j < pickups.length; j++)
			{
				if (!pickups[j].collected)
					return false;
			}
		}
		return player.phase <= 0;
	}
}
