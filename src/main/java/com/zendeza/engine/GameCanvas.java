/*
 * Drives each game frame and routes key presses. render() advances a running sequence or the
 * effects and stage props, frees every in-use slot-pool slot, updates the player, the overlay and
 * the active entities and props of the previous and current stage, then draws the 3D world and
 * paints the target selector and menu on top before flushing. The key handlers turn keypad and
 * game-action keys into InputManager key slots, or forward them to the menu while it is active.
 * create() stores a single instance in a static field and destroy() clears it; setZoom narrows the
 * shared camera's field of view by powers of two.
 */
package com.zendeza.engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;

import unnamed.Action;
import unnamed.ParticleSystem;
import unnamed.CameraRig;
import unnamed.Engine;
import unnamed.Entity;
import unnamed.EffectManager;
import unnamed.InputManager;
import unnamed.Backlight;
import unnamed.MenuScreen;
import unnamed.PartManager;
import unnamed.Pickup;
import unnamed.Player;
import unnamed.Scene;
import unnamed.SlotPool;
import unnamed.Stage;
import unnamed.TargetSelector;
import unnamed.Trigger;
import unnamed.Updater;

public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas
{
	/**
	 * Set by create() and cleared by destroy(), so getInstance() returns null before the first
	 * create() or after destroy().
	 */
	private static GameCanvas instance;

	private Graphics graphics;
	private Graphics3D graphics3D = Graphics3D.getInstance();

	/**
	 * Last level passed to setZoom; the * and # handlers cycle it and compare it with the current
	 * slot's kind.
	 */
	private int zoomLevel = 1;

	public GameCanvas()
	{
		// false leaves key events on, so keyPressed and keyReleased are called rather than
		// suppressed for getKeyStates polling.
		super(false);

		Platform.init();
		this.setFullScreenMode(true);

		// Off-screen Graphics that render() binds as the 3D target and flushGraphics() copies to
		// the display; sizeChanged fetches it again when the canvas size changes.
		graphics = getGraphics();

		Engine.getInstance().setViewport(this.getWidth(), this.getHeight());

		//setup camera
		Camera camera = CameraRig.getInstance().getCamera();
		// The field of view is 60 divided by width/height: a 240x320 screen gives aspect 0.75 and
		// a fov of 80. setZoom(1) below sets the same values.
		camera.setPerspective(60.0f / ((float) this.getWidth() / (float) this.getHeight()), (float) this.getWidth() / (float) this.getHeight(), 0.1f, Engine.getInstance().getScene().farClip);
		Engine.getInstance().getWorld().setActiveCamera(camera);
		setZoom(1);
	}

	public static GameCanvas create()
	{
		instance = null;
		return instance = new GameCanvas();
	}

	public static GameCanvas getInstance() { return instance; }

	public final void render()
	{

		try
		{
			try
			{
				// Input is reset at the start of each frame when no sequence is running.
				if (!SequenceRunner.getInstance().isRunning())
					InputManager.getInstance().reset();

				if (SequenceRunner.getInstance().isRunning())
				{
					if (!MenuScreen.getInstance().isActive())
					{
						SequenceRunner.getInstance().update();
						EffectManager.getInstance().update();
					}
				}
				else
				{
					if (!MenuScreen.getInstance().isActive())
					{
						EffectManager.getInstance().update();
						PartManager pm = PartManager.getInstance();

						// Except in controller state 1, each prop of the previous and current
						// stage is passed to the part manager.
						if (GameController.getInstance().getState() != 1)
						{
							Entity[] props;
							//Previous Stage
							if (Engine.getInstance().getScene().stageIndex != 0)
							{
								props = Engine.getInstance().getScene().stages[Engine.getInstance().getScene().stageIndex - 1].props;
								if (props != null)
								{
									for (int i = 0; i < props.length; i++)
									{
										pm.add(props[i]);
										PartManager.remove(props[i]);
									}
								}
							}

							//Current Stage
							if ((props = Engine.getInstance().getScene().currentStage().props) != null)
							{
								for (int i = 0; i < props.length; i++)
								{
									pm.add(props[i]);
									PartManager.remove(props[i]);
								}
							}
							
						}
					}
				}

				//update slot pool
				SlotPool sp = SlotPool.getInstance();
				// Fixed count of 5 slots. Each slot in use is released, marked free, and its node
				// is unlinked from user data, hidden and made unpickable, so every slot starts the
				// frame free.
				for (int i = 0; i < 5; i++)
				{
					if (sp.slots[i].inUse != 0)
					{
						sp.slots[i].getBody().release();
						sp.slots[i].inUse = 0;
						// The owner is cleared only when the slot has a link.
						if (sp.slots[i].getLink() != null)
						{
							sp.slots[i].getLink().setNext(null);
							sp.slots[i].setOwner(null);
						}
						sp.slots[i].getNode().setUserObject(null);
						sp.slots[i].getNode().setRenderingEnable(false);
						sp.slots[i].getNode().setPickingEnable(false);
					}
				}

				Scene scene = Engine.getInstance().getScene();

				scene.player.update();
				if (scene.overlay != null)
				{
					scene.overlay.update();
				}

				// Update order is entities before props, and the previous stage before the current
				// stage; an entity is skipped unless active.
				Entity[] entities;

				if (scene.stageIndex != 0)
				{
					entities = scene.stages[scene.stageIndex - 1].entities;
					if (entities != null)
					{
						for (int i = 0; i < entities.length; i++)
							if (entities[i].active)
								entities[i].update();
					}
				}

				if ((entities = scene.currentStage().entities) != null)
				{
					for (int i = 0; i < entities.length; i++)
						if (entities[i].active)
							entities[i].update();
				}

				if (scene.stageIndex != 0)
				{
					entities = scene.stages[scene.stageIndex - 1].props;
					if (entities != null)
					{
						for (int i = 0; i < entities.length; i++)
							if (entities[i].active)
								entities[i].update();
					}
				}

				if ((entities = scene.currentStage().props) != null)
				{
					for (int i = 0; i < entities.length; i++)
						if (entities[i].active)
							entities[i].update();
				}
				//update particle systems
				ParticleSystem.getInstance().update();

				Updater.getInstance().tick();
				// Binding comes after all updates so the frame shows the final state; ANTIALIAS
				// and DITHER are hints the device may ignore.
				graphics3D.bindTarget(graphics, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER);
				graphics3D.render(Engine.getInstance().getWorld());
			}
			catch (Exception ex)
			{
				// An error during update or 3D rendering is logged and the frame still goes on to
				// the 2D pass.
				ex.printStackTrace();
			}
			finally
			{
				// Runs even after an error, so the Graphics is unbound before the 2D painting
				// below and before the next bindTarget, which fails while a target is still bound.
				graphics3D.releaseTarget();
				graphics3D.setCamera(null, null);
				graphics3D.resetLights();
			}

			//render sprites
			TargetSelector.getInstance().paint(graphics, this);

			// Painted after the selector so the menu appears on top.
			MenuScreen.getInstance().paint(graphics, this);

			flushGraphics();
		}
		catch (Exception e){e.printStackTrace();}
	}

	public final void setZoom(int level)
	{
		zoomLevel = level;
		float aspect = (float) this.getWidth() / (float) this.getHeight();
		Camera camera = CameraRig.getInstance().getCamera();
		// factor is 2^(level-1): level 1 gives 1, level 2 gives 2, level 3 gives 4; levels below 1
		// also give 1.
		int factor = 1;

		if (level != 1)
		{
			for (int i = 1; i < level; i++)
				factor <<= 1;
		}

		// The fov is divided by factor and the far clip multiplied by it: at aspect 0.75 and level
		// 3 the fov is 80/4 = 20 and the far clip is four times the scene's.
		camera.setPerspective((60.0f / aspect) / factor, aspect, 0.1f, Engine.getInstance().getScene().farClip * factor);
	}

	public final int getZoom()
	{
		return zoomLevel;
	}

	public final void keyPressed(int key)
	{
		Backlight.keepOn();

		Player player = (Player)Engine.getInstance().getScene().player;
		int state = GameController.getInstance().getState();

		if (!MenuScreen.getInstance().isActive())
		{

			final InputManager input = InputManager.getInstance();
			

			// In state 1 only the right softkey codes act: they mark every scene trigger as fired
			// and return, so nothing else runs.
			if (state == 1)
			{
				switch (key)
				{
					case -7: case -22:
						Trigger[] t = Engine.getInstance().getScene().triggers;
						for (int i=t.length-1;i>=0;--i)
						{
							t[i].fired = true;
						}
						return;
				}
			}
			else if (state == 2)
			{
				// Number keys and their matching game actions set the same slots (2/UP 1, 8/DOWN
				// 2, 4/LEFT 7, 6/RIGHT 8); number keys are checked first because getGameAction can
				// map them too.
				if (key == KEY_NUM2)
				{
					input.setKey(1, true);
				}
				else if (key == KEY_NUM8)
				{
					input.setKey(2, true);
				}
				else if (key == KEY_NUM4)
				{
					input.setKey(7, true);
				}
				else if (key == KEY_NUM6)
				{
					input.setKey(8, true);
				}
				else if (key == KEY_NUM5 || getGameAction(key) == FIRE)
				{
					// Fire is registered only once the player's phase is non-zero.
					if (player.getState().phase != 0)
						input.setKey(0, true);
				}
				else if (getGameAction(key) == UP)
				{
					input.setKey(1, true);
				}
				else if (getGameAction(key) == DOWN)
				{
					input.setKey(2, true);
				}
				else if (getGameAction(key) == LEFT)
				{
					input.setKey(7, true);
				}
				else if (getGameAction(key) == RIGHT)
				{
					input.setKey(8, true);
				}
				else if (key == KEY_NUM1)
				{
					input.setKey(3, true);
				}
				else if (key == KEY_NUM3)
				{
					input.setKey(4, true);
				}
				else if (key == KEY_NUM9)
				{
					// Toggles the input mode between 1 and 2; any other mode is left unchanged.
					if (input.getMode() == 1)
					{
						input.switchTo(2);
					}
					else if (input.getMode() == 2)
					{
						input.switchTo(1);
					}
				}

				// Starts a second if-chain, separate from the movement chain above.
				if (key == KEY_NUM0)
				{

					float[] player_pos = Engine.getInstance().getScene().player.getPosition();
					Stage[] stages = Engine.getInstance().getScene().stages;

					boolean collected = false;
					for (int i = 0; i < stages.length; i++)
					{
						Pickup[] pickups = stages[i].pickups;
						if (pickups != null)
						{

							for (int j = 0; j < pickups.length; j++)
							{
								float[] pos = pickups[j].position;
								if (!pickups[j].collected)
								{
									// Comparing squared distance with 5*5 avoids a square root; a
									// pickup within 5 units of the player is collected.
									if (((pos[0] - player_pos[0]) * (pos[0] - player_pos[0]) + (pos[1] - player_pos[1]) * (pos[1] - player_pos[1]) + (pos[2] - player_pos[2]) * (pos[2] - player_pos[2])) < (5.0f * 5.0f))
									{
										collected = true;
										pickups[j].node.setRenderingEnable(false);
										pickups[j].collected = true;
										player.getState().addPickup(pickups[j]);
										TargetSelector.getInstance().remove(pickups[j].targetIndex);
										// break leaves only the inner loop, so at most one pickup
										// per stage is collected while later stages are still
										// scanned.
										break;
									}
								}
							}
						}
					}

					// With nothing in reach, the first press opens the target selector and later
					// presses step its index.
					if (!collected)
					{
						TargetSelector ts = TargetSelector.getInstance();

						//no pickup was available to be collected
						if (!ts.isActive())
						{
							ts.setActive(true);
						}
						else
						{
							int num_types = player.getState().slotTypes.length;

							int oldindex = ts.getIndex();
							int newindex = oldindex;

							// Steps cyclically to the next slot type whose count is at least 1,
							// wrapping from num_types - 1 to 0. With 3 types, index 2 and counts
							// {0,2,0}, it tries 0 and then stops at 1. If no count is positive,
							// the index stays the same.
							for (int i = 0; i < num_types; i++)
							{
								newindex = (newindex == num_types - 1) ? 0 : newindex + 1;
								if (player.getState().slotCounts[newindex] >= 1)
								{
									ts.setIndex(newindex);
									break;
								}
							}
						}
					}
				}
				else if (key == KEY_NUM7 && player.getState().phase != 0)
				{
					// Zoom is reset and phase set to -1 before the next selectable item is chosen.
					instance.setZoom(1);
					player.getState().phase = -1;

					int i = player.getState().selected;
					// Out-of-range selections become -1, so the loop below starts trying at 0.
					if (i != 0 && i != 1 && i != 2)
						i = -1;

					// Tries up to three candidates in the cycle 0,1,2 after the current one:
					// selected 1 tries 2, 0, 1 and keeps the first one trySelect accepts.
					for (int j = 0; j < 3; j++)
					{

						if (i == 2)
							i = 0;
						else
							++i;

						if (player.getState().trySelect(i))
						{

							break;
						}
					}
				}

				// zoom code.
				//1 2 3 x1, x2, x4
				else if (key == KEY_STAR)
				{
					TargetSelector ts = TargetSelector.getInstance();

					// Zoom cycles here only with phase -1, the selector closed and a current slot
					// whose kind is not 1. Zoom climbs until it equals the slot kind, then returns
					// to 2: kind 3 gives 1,2,3,2,3.
					if (player.getState().phase == -1 && !ts.isActive() && player.getState().phase != 0 && player.getState().currentSlot() != null && player.getState().currentSlot().kind != 1)
					{
						if (zoomLevel != player.getState().currentSlot().kind)
						{
							setZoom(zoomLevel + 1);
						}
						else
						{
							setZoom(2);
						}
					}
					else
					{
						// Otherwise a press first confirms an open selector: the chosen index
						// becomes the slot, and the selector is reset to 0 and closed.
						if (ts.isActive())
						{
							player.getState().setSlot(ts.getIndex()); //select from target
							ts.setIndex(0);
							ts.setActive(false);
							if (player.getState().phase != 0)
								setZoom(1);
						}
						// While phase is 0, zoom cycles 1,2,3,2,3 whatever the slot kind.
						if (player.getState().phase == 0) //if still preparing
						{
							if (zoomLevel != 3)
							{
								setZoom(zoomLevel + 1);
							}
							else
								setZoom(2);
						}
					}
				}
				else if (key == KEY_POUND)
				{
					TargetSelector ts = TargetSelector.getInstance();
					// # first undoes zoom, dropping phase 0 back to -1; only at zoom 1 does it
					// close the selector.
					if (zoomLevel != 1)
					{
						setZoom(1);
						if (player.getState().phase == 0)
							player.getState().phase = -1;
					}
					else
					{
						if (ts.isActive())
						{
							ts.setActive(false);
							ts.setIndex(0);
						}
					}
				}
				//Left Softkey
				else if (key == -6 || key == -21)
				{
					if (!SequenceRunner.getInstance().isRunning())
					{
						input.setKey(-1, false);
						// Outside a sequence the left softkey opens the menu in mode 11 and the
						// right softkey in mode 0.
						MenuScreen.getInstance().setMode(11);
						MenuScreen.getInstance().show();
					}
				}
				else if (key == -7 || key == -22) //Right Softkey
				{
					if (!SequenceRunner.getInstance().isRunning())
					{
						input.setKey(-1, false);
						MenuScreen.getInstance().setMode(0);
						MenuScreen.getInstance().show();
					}
					else
					{
						// During a sequence the right softkey skips it on any stage but the last
						// by finishing actions from the end backwards, leaving up to two trailing
						// actions of type -1 or -2 open; types {0,0,-1,-2} give j 3, 2, 1, so
						// actions 0 and 1 finish.
						if (Engine.getInstance().getScene().stageIndex != Engine.getInstance().getScene().stages.length - 1)
						{
							Action[] actions = Engine.getInstance().getScene().currentStage().actions;
							int j = actions.length - 1;
							if (actions[j].type == -1 || actions[j].type == -2)
								--j; //leave trailing actions of type -1 or -2 unfinished
							if (actions[j].type == -1 || actions[j].type == -2)
								--j;
							for (int i = j; i >= 0; --i) //end action sequence
							{
								actions[i].finished = true;
							}
						}
					}
				}

			}
		}
		else
		{
			
				// While the menu is active every key is forwarded with its game action, and key 5
				// is reported as FIRE.
				int code = key == KEY_NUM5 ? FIRE : getGameAction(key);
				MenuScreen.getInstance().keyPressed(key, code);
		}
	}

	public final void keyReleased(int key)
	{
		Backlight.keepOn();

		// Releases mirror the movement presses, but fire is released whatever the phase; releases
		// are ignored while the menu is active.
		if (!MenuScreen.getInstance().isActive())
		{
			final InputManager input = InputManager.getInstance();

			if (key == KEY_NUM2)
			{
				input.setKey(1, false);
			}
			else if (key == KEY_NUM8)
			{
				input.setKey(2, false);
			}
			else if (key == KEY_NUM4)
			{
				input.setKey(7, false);
			}
			else if (key == KEY_NUM6)
			{
				input.setKey(8, false);
			}
			else if (key == KEY_NUM5 || getGameAction(key) == FIRE)
			{
				input.setKey(0, false);
			}
			else if (getGameAction(key) == UP)
			{
				input.setKey(1, false);
			}
			else if (getGameAction(key) == DOWN)
			{
				input.setKey(2, false);
			}
			else if (getGameAction(key) == LEFT)
			{
				input.setKey(7, false);
			}
			else if (getGameAction(key) == RIGHT)
			{
				input.setKey(8, false);
			}
			else if (key == KEY_NUM1)
			{
				input.setKey(3, false);
			}
			else if (key == KEY_NUM3)
			{
				input.setKey(4, false);
			}
		}

	}

	public static void destroy()
	{
		// Requires that create() has run since the last destroy(), because instance is
		// dereferenced.
		instance.graphics = null;
		instance.graphics3D = null;
		instance = null;
	}

	protected final void sizeChanged(int w, int h)
	{
		graphics = getGraphics();
	}	
}
