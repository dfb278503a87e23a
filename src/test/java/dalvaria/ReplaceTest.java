/*
 * Exercises the replacement of API references. It checks the coreference output that tags a
 * pronoun with its mention's id, the appending of a candidate API to a sentence with a pronoun,
 * and the renaming of code objects to their class. It also checks the split of a raw fragment into
 * numbered text sentences and code statements. The first test reads the resolver's output from
 * lib/replace under the working directory.
 */
package dalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ReplaceTest {

	/**
	 * Every given API gets the label "1"; the label value plays no part in these tests.
	 */
	private static Hashtable<String, String> candidates(String... APIs) {
		Hashtable<String, String> candi = new Hashtable<String, String>();
		for (String API : APIs) {
			candi.put(API, "1");
		}
		return candi;
	}

	@Test
	public void reconcileGivesThePronounTheIdOfTheApiItRefersTo() throws Exception {
		// Two sentences in, two tagged lines out; It in the second line must carry the CorefID
		// that Canvas gets in the first, which the regex below captures.
		Replace.trainReplaceText(new Vector<String>(Arrays.asList("The  Canvas holds the draw calls.", "It draws shapes.")), "reptest");
		List<String> out = Files.readAllLines(new File(System.getProperty("user.dir") + "/lib/replace/output_reptest.txt").toPath());
		assertEquals(2, out.size());
		Matcher canvas = Pattern.compile("CorefID=\"(\\d+)\">Canvas<").matcher(out.get(0));
		assertTrue(out.get(0), canvas.find());
		assertTrue(out.get(1), out.get(1).contains("<NP CorefID=\"" + canvas.group(1) + "\">It</NP>"));
	}

	@Test
	public void replaceTextAppendsTheApiToThePronounsSentence() throws Exception {
		String sen = "It provides methods such as drawRect and drawCircle for the basic shapes.";
		// The pronoun sentence comes back with the lower-cased API and a space on each side
		// appended, and a sentence without a pronoun passes through unchanged.
		assertEquals(Arrays.asList(sen + " canvas ", "Not in the tutorial."),
				new Replace().replaceText(candidates("Canvas"), new Vector<String>(Arrays.asList(sen, "Not in the tutorial.")), "graphics"));
	}

	@Test
	public void replaceCodeTurnsObjectNamesIntoClassNames() throws Exception {
		// All output is lower-cased; brush becomes paint through its declaration, and bmp, never
		// declared, still becomes bitmap though Bitmap is no candidate.
		Vector<String> code = new Vector<String>(Arrays.asList("Paint brush = new Paint();", "brush.setColor(Color.RED);", "int c = bmp.getPixel(1, 1);"));
		assertEquals(Arrays.asList("paint brush = new paint();", "paint.setcolor(color.red);", "int c = bitmap.getpixel(1, 1);"),
				new Replace().replaceCode(candidates("Paint"), code));
		// Only an object followed by a dot is renamed: brush before getStrokeWidth becomes paint,
		// but brush as a bare last argument stays.
		Vector<String> twoObjects = new Vector<String>(Arrays.asList("Paint brush = new Paint();", "Canvas board = new Canvas(bmp);", "board.drawPoint(brush.getStrokeWidth(), 0, brush);"));
		assertEquals(Arrays.asList("paint brush = new paint();", "canvas board = new canvas(bmp);", "canvas.drawpoint(paint.getstrokewidth(), 0, brush);"),
				new Replace().replaceCode(candidates("Paint", "Canvas"), twoObjects));
	}

	@Test
	public void findSplitsTextSentencesFromCodeStatements() throws Exception {
		// The two text sentences map to their positions 0 and 1, and each code statement, cut at
		// its semicolon, comes back as a key in lower case with bmp renamed to bitmap.
		Hashtable<String, Integer> sen = Find.findReplacedTextandCodeSplit(
				"A Bitmap holds the pixels of an image in memory.  Create one with createBitmap and read a single pixel with getPixel. Bitmap bmp = Bitmap.createBitmap(100, 100, config); int pixel = bmp.getPixel(10, 10);",
				candidates("Canvas"), "graphics");
		assertEquals(4, sen.size());
		assertEquals(0, (int) sen.get("A Bitmap holds the pixels of an image in memory."));
		assertEquals(1, (int) sen.get("Create one with createBitmap and read a single pixel with getPixel."));
		assertTrue(sen.containsKey("bitmap bmp = bitmap.createbitmap(100, 100, config);"));
		assertTrue(sen.containsKey("int pixel = bitmap.getpixel(10, 10);"));
	}
}
