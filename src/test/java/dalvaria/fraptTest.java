/*
 * Runs the whole pipeline through main on a tutorial dataset and checks the prediction lines it
 * prints.
 */
package dalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class fraptTest {

	/**
	 * Captures all that main prints and keeps lines such as "1 Paint : 1", a number, an API name,
	 * a colon and 0 or 1; System.out is restored in finally even if main throws.
	 */
	private static List<String> predictions(String dataset) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(out, true));
			frapt.main(new String[] { dataset });
		} finally {
			System.setOut(old);
		}
		return Arrays.stream(out.toString().split("\n")).filter(l -> l.matches("\\d+ \\S+ : [01]")).collect(Collectors.toList());
	}

	@Test
	public void androidGuidePredictsEveryCandidate() throws Exception {
		List<String> lines = predictions("data/tutorial_graphics.csv");
		// Nine predictions are expected, but only five are checked by content; the list itself is
		// the failure message.
		assertEquals(lines.toString(), 9, lines.size());
		assertTrue(lines.containsAll(Arrays.asList("1 Paint : 1", "2 Bitmap : 1", "2 Canvas : 0", "3 Path : 0", "3 Matrix : 0")));
	}

	@Test
	public void javaTutorialPredictsEveryCandidate() throws Exception {
		List<String> lines = predictions("./data/tutorial_collections.csv");
		// An API may appear under several leading numbers, as TreeMap with 1 and 3, each with its
		// own 0 or 1.
		assertEquals(lines.toString(), 9, lines.size());
		assertTrue(lines.containsAll(Arrays.asList("1 TreeSet : 1", "1 TreeMap : 0", "0 String : 0", "3 TreeMap : 0", "3 TreeSet : 0")));
	}
}
