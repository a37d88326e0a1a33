package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameController;
import com.zendeza.engine.GameMIDlet;

/**
 * Splash screens, then the game's frames on a thread of their own.
 */
public final class GameFlow extends Canvas implements Runnable {

	private static GameFlow instance;

	/**
	 * 901 and 902 the splash screens, 0 the game.
	 */
	private int screen = 901;

	private final Image[] splashes = new Image[2];

	/**
	 * The game canvas has been shown.
	 */
	private boolean shown = false;

	/**
	 * The game has quit.
	 */
	private boolean stopped = false;

	public static GameFlow getInstance() {
		if (instance == null) {
			instance = new GameFlow();
		}
		return instance;
	}

	private GameFlow() {
		try {
			splashes[0] = Image.createImage("/splash1.png");
			splashes[1] = Image.createImage("/splash2.png");
		} catch (IOException e) {
			throw new RuntimeException("/splash.png");
		}
	}

	/**
	 * Start the frame thread.
	 */
	public final void start() {
		new Thread(this).start();
	}

	/**
	 * Load the rounds, round 1 and the game canvas.
	 */
	public static void initialize() {
		Engine.getInstance().load(0);
		GameCanvas.create();
	}

	public final void setScreen(int screen) {
		this.screen = screen;
	}

	/**
	 * One frame of the current screen.
	 */
	public final synchronized void update() {
		if (stopped) {
			return;
		}
		if (screen != 0) {
			repaint();
			return;
		}
		if (!shown) {
			shown = true;
			GameMIDlet.getInstance().getDisplay().setCurrent(
					GameCanvas.getInstance());
		}
		GameCanvas.getInstance().render();
		GameController.getInstance().update();
		stopped = GameCanvas.getInstance() == null;
	}

	public final void run() {
		while (!stopped) {
			update();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(splashes[screen == 902 ? 1 : 0], getWidth() / 2,
				getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
