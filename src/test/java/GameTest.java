/*
 * Runs the game end to end under JUnit. Each test starts Game on a daemon thread, finds its window
 * among the open frames, sends keys by dispatching KeyEvents on the event thread, and reads
 * private Game state through reflection. Because the loop runs alongside the test, checks poll
 * with waitFor until they hold or time runs out. Screen checks compare real pixels, read with
 * Robot, against the top-left pixel of a reference image. After each test the loop is stopped by
 * clearing gameRunning and the frame is disposed.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the game as main starts it: a Game on its own thread, found through its frame, with key
 * events dispatched to its canvas and the bee moved by its own goTo.
 */
class GameTest {

	Game game;
	Frame frame;
	Thread loop;
	/**
	 * Written by the loop thread's handler and read by the test thread, hence volatile; null means
	 * the game thread has not thrown.
	 */
	volatile Throwable thrown;

	@BeforeEach
	void start() throws Exception {
		// The Game constructor is the thread's whole body, so the thread ends when that call
		// returns, which stop waits for.
		loop = new Thread(Game::new);
		// A daemon thread cannot keep the JVM alive if the loop never ends.
		loop.setDaemon(true);
		loop.setUncaughtExceptionHandler((t, e) -> thrown = e);
		loop.start();
		waitFor(() -> {
			// No reference to the window is held, so every frame is scanned; the last displayable
			// JFrame with content wins, and its first component is taken as the Game.
			for (Frame f : Frame.getFrames())
				if (f.isDisplayable() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponentCount() > 0) {
					frame = f;
					game = (Game) ((JFrame) f).getContentPane().getComponent(0);
				}
			// initEntities fills wasps[2] last, just before the loop starts
			return game != null && game.wasps[2] != null;
		});
	}

	@AfterEach
	void stop() throws Exception {
		// Clearing the private flag lets the loop finish; join waits up to five seconds before the
		// frame is disposed on the event thread.
		field("gameRunning").setBoolean(game, false);
		loop.join(5000);
		EventQueue.invokeAndWait(frame::dispose);
	}

	// --- the jobs

	@Test
	void opensOnTheOpeningScreen() throws Exception {
		assertEquals("it's just the beegining", frame.getTitle());
		waitFor(() -> onScreen("openingScreen.png"));
		// The pause shows the opening screen holds: the game still waits for a key, is on level 0
		// and has not thrown.
		Thread.sleep(300);
		assertTrue(flag("waitingForKeyPress"));
		assertEquals(0, game.level);
		assertNull(thrown);
		assertTrue(loop.isAlive());
	}

	@Test
	void typedKeyStartsLevelOne() throws Exception {
		type();
		assertFalse(flag("waitingForKeyPress"));
		assertEquals(10, ship().getX());
		assertTrue(ship().getY() >= 625);
		assertEquals(1750, game.hive.getX());
		assertEquals(195, game.hive.getY());
		for (int k = 0; k < 3; k++) {
			assertArrayEquals(game.flowerSpots[0][k], new int[] {game.flowers[k].getX(), game.flowers[k].getY()});
			// Wasps are checked only on y, since they may already have moved sideways.
			assertEquals(game.waspSpots[0][k][1], game.wasps[k].getY());
		}
		waitFor(() -> !onScreen("openingScreen.png"));
	}

	@Test
	void beeFallsToTheGroundFliesUpAndTurns() throws Exception {
		type();
		waitFor(() -> ship().getY() >= 900);
		Thread.sleep(200);
		// After 200 ms more the bee must still be in the row from 900 to 909, showing it rests on
		// the ground instead of falling on.
		assertTrue(ship().getY() >= 900 && ship().getY() < 910, "on the ground row: " + ship().getY());

		press(KeyEvent.VK_UP);
		waitFor(() -> ship().getY() < 800);
		release(KeyEvent.VK_UP);

		press(KeyEvent.VK_RIGHT);
		waitFor(() -> ship().getX() > 300);
		release(KeyEvent.VK_RIGHT);
		assertSame(sprite("sprites/beeRight.gif"), ship().sprite);

		int x = ship().getX();
		press(KeyEvent.VK_LEFT);
		waitFor(() -> ship().sprite == sprite("sprites/beeLeft.gif") && ship().getX() < x - 50);
		release(KeyEvent.VK_LEFT);

		press(KeyEvent.VK_RIGHT);
		waitFor(() -> ship().sprite == sprite("sprites/beeRight.gif"));
		release(KeyEvent.VK_RIGHT);
	}

	@Test
	void waspsTurnAtTheirBounds() throws Exception {
		type();
		// level 1's third wasp: starts at 900 going left, bounds 800 and 1100
		Entity wasp = game.wasps[2];
		// doLogic turns dx before it swaps the sprite, so both are waited for
		waitFor(() -> wasp.dx > 0 && wasp.sprite == sprite("sprites/waspRight.gif"), 4000);
		// The 20-pixel margin allows for the frame steps a wasp may take past its bound before it
		// turns.
		assertTrue(Math.abs(wasp.getX() - 800) < 20, "turned at " + wasp.getX());
		waitFor(() -> wasp.dx < 0 && wasp.sprite == sprite("sprites/waspLeft.gif"), 6000);
		assertTrue(Math.abs(wasp.getX() - 1100) < 20, "turned at " + wasp.getX());
	}

	@Test
	void flowerIsCountedOnceAndNoLongerDrawn() throws Exception {
		type();
		Entity flower = game.flowers[0];
		// Twenty calls 10 ms apart give the loop several frames to see the overlap, since the bee
		// may fall between calls.
		for (int k = 0; k < 20; k++) {
			ship().goTo(flower.getX(), flower.getY());
			Thread.sleep(10);
		}
		assertEquals(1, game.amountCollected);
		assertTrue(flower.isCollected());

		ship().goTo(10, 625);
		// Once the flower is skipped in drawing, a point 25 pixels into its box shows the sky
		// tile's colour.
		waitFor(() -> pixel(flower.getX() + 25, flower.getY() + 25) == color("skyTileTwo.png"));
	}

	@Test
	void touchingAWaspShowsTheDeathScreenAndTwoKeysRestart() throws Exception {
		type();
		dieOnAWasp();
		waitFor(() -> onScreen("deathScreen.png"));

		type();
		// The first key after death only clears the death screen; the second starts the level
		// again.
		assertTrue(flag("waitingForKeyPress"));
		type();
		assertFalse(flag("waitingForKeyPress"));
		assertEquals(0, game.level);
		assertEquals(10, ship().getX());
	}

	@Test
	void allFlowersAndTheHiveWinTheLevel() throws Exception {
		type();
		winLevel();
		assertEquals(1, game.level);
		waitFor(() -> onScreen("betweenLevelScreen.png"));

		type();
		type();
		assertFalse(flag("waitingForKeyPress"));
		for (int k = 0; k < 3; k++)
			assertArrayEquals(game.flowerSpots[1][k], new int[] {game.flowers[k].getX(), game.flowers[k].getY()});
	}

	// --- the rules the jobs rest on

	@Test
	void tileMapIndexIsRowTimesFortyPlusColumn() {
		TileMap map = game.tileMaps[0];
		// With 40 columns, 85 is 2*40+5, so column 5 and row 2; 799 is 19*40+39. Tiles 759 and 760
		// show the value changing where row 19 begins.
		assertArrayEquals(new int[] {5, 2}, map.getLocation(85));
		assertArrayEquals(new int[] {0, 1}, map.getLocation(40));
		assertArrayEquals(new int[] {39, 19}, map.getLocation(799));
		assertEquals(0, map.getNumAt(759));
		assertEquals(1, map.getNumAt(760));
	}

	@Test
	void onlyTheBeeCollectsAFlowerAndOnlyOnce() throws Exception {
		type();
		Entity flower = game.flowers[0];
		// A wasp touching the flower leaves it; two touches by the bee count it only once.
		flower.collidedWith(game.wasps[0]);
		assertFalse(flower.isCollected());
		assertEquals(0, game.amountCollected);

		flower.collidedWith(ship());
		flower.collidedWith(ship());
		assertTrue(flower.isCollected());
		assertEquals(1, game.amountCollected);
	}

	@Test
	void waspTurnsOnlyPastABoundAndOncePerCrossing() {
		WaspEntity wasp = new WaspEntity(game, "sprites/waspLeft.gif", 200, 100, 10, 375);
		// move(0) leaves x unchanged, so each call only runs the turning check at the x just set.
		// Calling it twice at one x shows a second check does not flip dx back.
		wasp.move(0);
		wasp.doLogic();
		assertEquals(-80, wasp.dx);

		wasp.x = 5;
		wasp.move(0);
		wasp.move(0);
		assertEquals(80, wasp.dx);
		assertSame(sprite("sprites/waspRight.gif"), wasp.sprite);

		wasp.x = 400;
		wasp.move(0);
		wasp.move(0);
		assertEquals(-80, wasp.dx);
		assertSame(sprite("sprites/waspLeft.gif"), wasp.sprite);
	}

	// --- the mended faults

	@Test
	void lastLevelWonShowsTheWinScreenAndStays() throws Exception {
		type();
		for (int level = 1; level <= 3; level++) {
			winLevel();
			assertEquals(level, game.level);
			if (level < 3) {
				type();
				type();
			}
		}
		// After the last win the loop gets five seconds to finish or keep going; either way it
		// must not have thrown, and the window must stay open on the win screen.
		loop.join(5000);
		assertNull(thrown);
		waitFor(() -> onScreen("winScreen.png"));

		type();
		type();
		assertTrue(flag("waitingForKeyPress"));
		assertEquals(3, game.level);
		assertTrue(frame.isDisplayable());
	}

	@Test
	void beeAgainstEitherEdgeStillFallsAndFliesUp() throws Exception {
		type();
		int[][] edges = {{KeyEvent.VK_LEFT, 5}, {KeyEvent.VK_RIGHT, 1880}};
		for (int[] edge : edges) {
			press(edge[0]);
			Thread.sleep(100);
			// The bee is placed at the edge while a direction key is held; it must then fall below
			// 410 and climb above 400 again.
			ship().goTo(edge[1], 400);
			waitFor(() -> ship().getY() > 410);
			press(KeyEvent.VK_UP);
			waitFor(() -> ship().getY() < 400);
			release(KeyEvent.VK_UP);
			release(edge[0]);
		}
	}

	@Test
	void beeFacesLeftAfterRestartWhenLeftIsPressed() throws Exception {
		type();
		press(KeyEvent.VK_LEFT);
		waitFor(() -> flag("directionIsLeft"));
		release(KeyEvent.VK_LEFT);
		dieOnAWasp();
		type();
		type();
		// The restarted bee faces right although it last faced left; a fresh press of left must
		// still turn it.
		assertSame(sprite("sprites/beeRight.gif"), ship().sprite);

		press(KeyEvent.VK_LEFT);
		waitFor(() -> ship().sprite == sprite("sprites/beeLeft.gif"));
	}

	// --- helpers

	/** flies the bee into the level's third wasp until the game counts it dead */
	void dieOnAWasp() throws Exception {
		waitFor(() -> {
			// The target is renewed on every poll because the wasp keeps moving.
			ship().goTo(game.wasps[2].getX(), game.wasps[2].getY());
			return flag("died");
		});
	}

	/** collects the level's flowers, last first, then flies into the hive */
	void winLevel() throws Exception {
		int level = game.level;
		for (int k = 2; k >= 0; k--) {
			Entity flower = game.flowers[k];
			waitFor(() -> {
				ship().goTo(flower.getX(), flower.getY());
				return flower.isCollected();
			});
		}
		waitFor(() -> {
			// With all three flowers taken, reaching the hive must raise the level by one.
			ship().goTo(game.hive.getX(), game.hive.getY());
			return game.level == level + 1;
		});
		// the loop sets the count back to 0 at the end of the frame that won
		waitFor(() -> game.amountCollected == 0);
	}

	ShipEntity ship() {
		try {
			// Any access failure becomes an AssertionError, so the test fails instead of going on
			// with a null ship.
			return (ShipEntity) field("ship").get(game);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	boolean flag(String name) {
		try {
			return field(name).getBoolean(game);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static Field field(String name) {
		try {
			Field f = Game.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	static Sprite sprite(String ref) {
		return SpriteStore.get().getSprite(ref);
	}

	void type() throws Exception {
		// A KEY_TYPED event must carry VK_UNDEFINED as its code, so the character alone makes it a
		// typed key.
		key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
		// a key that starts a level is taken up by the loop at its next frame
		waitFor(() -> !flag("startRequested"));
	}

	void press(int code) throws Exception {
		key(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
	}

	void release(int code) throws Exception {
		key(KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
	}

	void key(int id, int code, char c) throws Exception {
		KeyEvent e = new KeyEvent(game, id, System.currentTimeMillis(), 0, code, c);
		// invokeAndWait returns only after the game's listeners have handled the event.
		EventQueue.invokeAndWait(() -> game.dispatchEvent(e));
	}

	/** the colour on screen at a point of the canvas */
	int pixel(int x, int y) {
		try {
			Point p = game.getLocationOnScreen();
			// Robot reads what the screen really shows at that point, offset by the canvas's
			// position on screen.
			return new Robot().getPixelColor(p.x + x, p.y + y).getRGB();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int color(String image) {
		try {
			// The leading slash resolves from the classpath root, and only the image's top-left
			// pixel is compared.
			return ImageIO.read(GameTest.class.getResource("/sprites/" + image)).getRGB(0, 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** a full screen image shows in the canvas's corner */
	boolean onScreen(String image) {
		// The point 10,10 lies inside the canvas's corner, where each full-screen image begins.
		return pixel(10, 10) == color(image);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition, 3000);
	}

	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is tried at least once, then every 10 ms; fail throws and so ends the wait
		// once the deadline has passed.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(10);
		}
	}
}
