/*
 * Checks text normalisation into stemmed tokens and the IDF table built over fragments.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class StringProcessTest {

	@Test
	public void wordsAreLowerCasedStemmedAndStopWordsDroppedKeepingCamelCaseWhole() {
		// Punctuation, parentheses and the extra space go, and The is dropped as a stop word.
		// drawBitmap stays one lower-cased token, draws and Bitmaps are stemmed, and 2 is kept.
		assertEquals("drawbitmap method draw bitmap 2", new StringProcess().convertStringToVectorNoSplitKeepSeq("The drawBitmap() method draws  Bitmaps, 2!"));
	}

	@Test
	public void idfCountsEachFragmentOnceAsADocument() {
		Vector<Vector<String>> segments = new Vector<Vector<String>>();
		segments.add(new Vector<String>(Arrays.asList("Canvas draws a bitmap.", "The canvas draws.")));
		segments.add(new Vector<String>(Arrays.asList("A bitmap holds pixels.")));
		// Each fragment counts as one document: canva, in one of two, gets ln(2/1), and bitmap, in
		// both, gets ln(2/2) = 0.
		Hashtable<String, Float> idf = StringProcess.idf(segments);
		assertEquals(Math.log(2), idf.get("canva"), 1e-6);
		assertEquals(0, idf.get("bitmap"), 0);
		assertFalse(idf.containsKey("a"));
	}
}
