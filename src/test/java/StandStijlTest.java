/*
 * Starts one StandStijl sketch, then drives it over loopback UDP with OSC messages and polls its
 * public fields until the expected change appears or ten seconds pass. All tests share that
 * sketch, so state such as textOffset, drawMode and grid carries over from test to test. For that
 * reason several tests record a value before sending and compare against it afterwards. The last
 * test instead builds a separate, unstarted sketch and calls its colour rule directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;

import processing.core.PApplet;

// One sketch for all tests: it binds UDP 8798, and the tests send it real OSC packets.
public class StandStijlTest {

	/**
	 * Shared by every test; tests change it both by assigning fields and by sending OSC.
	 */
	static StandStijl sketch;
	/**
	 * Points at port 8798 on the loopback address, where the running sketch listens.
	 */
	static OSCPortOut controller;

	@BeforeClass
	public static void startSketch() throws Exception {
		sketch = new StandStijl();
		PApplet.runSketch(new String[] { "StandStijl" }, sketch);
		controller = new OSCPortOut(InetAddress.getLoopbackAddress(), 8798);
		// A frame count above 2 means setup and a few draw calls have run, so grid exists before
		// any test reads it.
		waitFor(() -> sketch.frameCount > 2);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the deadline, so a condition that already holds
			// returns at once; otherwise the test fails after ten seconds of 20 ms polls.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	static void send(String address, Object... arguments) throws Exception {
		// The varargs become the message's argument list in order; a call with none sends an empty
		// list.
		controller.send(new OSCMessage(address, Arrays.asList(arguments)));
	}

	@Test
	public void startsAs700x700WithBlocksTilingTheGrid() {
		assertEquals(700, sketch.width);
		assertEquals(700, sketch.height);
		List<StandStijl.TextBlock> blocks = sketch.grid.getTextBlocks();
		int area = 0;
		for (StandStijl.TextBlock a : blocks) {
			StandStijl.Rectangle r = a.getRectangle();
			assertTrue(r.getWidth() >= 50 && r.getHeight() >= 50);
			// Blocks must stay inside a 600 by 600 area, even though the canvas is 700 wide.
			assertTrue(r.getX() >= 0 && r.getY() >= 0 && r.getX() + r.getWidth() <= 600 && r.getY() + r.getHeight() <= 600);
			area += r.getWidth() * r.getHeight();
			for (StandStijl.TextBlock b : blocks) {
				StandStijl.Rectangle s = b.getRectangle();
				// Two rectangles are disjoint when one lies wholly left of, right of, above or
				// below the other; a block is not compared with itself.
				assertTrue(a == b || r.getX() >= s.getX() + s.getWidth() || s.getX() >= r.getX() + r.getWidth()
						|| r.getY() >= s.getY() + s.getHeight() || s.getY() >= r.getY() + r.getHeight());
			}
		}
		// Since no two blocks overlap, a total area of 360000 means the blocks cover the area
		// exactly.
		assertEquals(600 * 600, area);
	}

	@Test
	public void setTextPutsLettersInBlockOrderWrappingWithTheOffset() throws Exception {
		sketch.textOffset = 3;
		int n = sketch.grid.size();
		StringBuilder text = new StringBuilder();
		// Only n-1 letters, so exactly one block should show a blank.
		for (int k = 0; k < n - 1; k++) text.append((char) ('A' + k % 26));
		send("/StandStijl/SetText", text.toString());
		waitFor(() -> {
			for (int i = 0; i < n; i++) {
				// Block i shows letter (i+3) mod n; with n=4 and text "ABC", block 0 gets index 3,
				// which is past the text and so blank, and block 1 gets 'A'.
				int letter = (i + 3) % n;
				String expected = letter < n - 1 ? text.substring(letter, letter + 1) : " ";
				if (!expected.equals(sketch.grid.getTextBlock(i).getText())) return false;
			}
			return true;
		});
	}

	@Test
	public void shiftTextMovesTheTextOnByOneBlock() throws Exception {
		int before = sketch.textOffset;
		send("/StandStijl/ShiftText", 1f);
		waitFor(() -> sketch.textOffset == before + 1);
	}

	@Test
	public void updateColorsRecoloursEveryBlock() throws Exception {
		// Lets any recolour already pending finish first, so it cannot be mistaken for the one
		// this message asks for.
		waitFor(() -> !sketch.updateColors);
		sketch.drawMode = 3;
		// Marker colour; the test passes once no block still holds it.
		int unused = 0xff010203;
		for (StandStijl.TextBlock b : sketch.grid.getTextBlocks()) b.setFillColor(unused);
		send("/StandStijl/UpdateColors", 1f);
		waitFor(() -> sketch.grid.getTextBlocks().stream().noneMatch(b -> b.fillColor == unused));
	}

	@Test
	public void generateNewGridReplacesTheGrid() throws Exception {
		StandStijl.Grid before = sketch.grid;
		send("/StandStijl/GenerateNewGrid", 1f);
		waitFor(() -> sketch.grid != before);
	}

	@Test
	public void changeDrawModeGoesToTheNextModeAndFrom5To0() throws Exception {
		// Starting at 5 checks the wrap to 0, then a normal step to 1.
		sketch.drawMode = 5;
		send("/StandStijl/ChangeDrawMode", 1f);
		waitFor(() -> sketch.drawMode == 0);
		send("/StandStijl/ChangeDrawMode", 1f);
		waitFor(() -> sketch.drawMode == 1);
	}

	@Test
	public void toggleStrokeTurnsOutlinesOnAndOff() throws Exception {
		boolean before = sketch.shouldStroke;
		send("/StandStijl/ToggleStroke", 1f);
		waitFor(() -> sketch.shouldStroke != before);
		send("/StandStijl/ToggleStroke", 1f);
		waitFor(() -> sketch.shouldStroke == before);
	}

	@Test
	public void harmlessMistakesChangeNothingAndTheNextCommandWorks() throws Exception {
		boolean stroke = sketch.shouldStroke;
		int mode = sketch.drawMode, offset = sketch.textOffset;
		String text = sketch.incomingText;
		send("/StandStijl");
		send("/StandStijl/ToggleStroke", 0f);
		send("/StandStijl/ShiftText", 0f);
		send("/StandStijl/ChangeDrawMode", 0f); // a button's release
		send("/StandStijl/GenerateNewGrid", 0f);
		send("/StandStijl/Unknown", 1f);
		send("/Other/SetText", "X");
		// This last message acts as a marker: the assertions below run only after its effect
		// appears.
		send("/StandStijl/ShiftText", 1f);
		waitFor(() -> sketch.textOffset == offset + 1);
		assertEquals(stroke, sketch.shouldStroke);
		assertEquals(mode, sketch.drawMode);
		assertEquals(text, sketch.incomingText);
		assertFalse(sketch.shouldMakeNewGrid);
	}

	@Test
	public void letteredBlocksEndWhiteInEveryModeAndMode0PaintsAllWhite() {
		StandStijl rules = new StandStijl(); // not run, so its colours are computed without the running sketch's state
		int white = rules.color(255);
		StandStijl.TextBlock lettered = rules.new TextBlock(0, 0, 1, 50, 50);
		lettered.setText("A");
		for (int mode = 0; mode < 6; mode++) {
			for (int k = 0; k < 50; k++) { // the colours are random: enough rolls to hit each one
				lettered.setFillColor(0);
				// The third argument varies each roll, and a lettered block must come out white
				// every time.
				rules.updateColor(lettered, mode, k);
				assertEquals(white, lettered.fillColor);
			}
		}
		StandStijl.TextBlock empty = rules.new TextBlock(0, 0, 1, 50, 50);
		empty.setText(" ");
		empty.setFillColor(0);
		rules.updateColor(empty, 0, 0);
		assertEquals(white, empty.fillColor);
	}
}
