package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameMIDlet;

public class StartTest {
	@Test
	public void startShowsTheSplashScreensThenTheGameWithRoundOne() {
		long start = System.currentTimeMillis();
		Phone.start();
		assertTrue(System.currentTimeMillis() - start >= 4000);

		assertSame(GameCanvas.getInstance(), GameMIDlet.getInstance().getDisplay().getCurrent());
		assertEquals(0, ItemLibrary.getInstance().getCurrentIndex());
		assertEquals(3, Engine.getInstance().getScene().stages.length);
		Phone.frames(5);
	}
}
