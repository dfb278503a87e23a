/*
 * Checks sentence ranking and the API scores built on it. The first test runs PageRank over three
 * sentences weighted by an IDF table. The other tests give fixed PageRank values to the Android
 * and Java scorers and check which sentences each candidate API collects.
 */
package dalvaria;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import DS.DocDS;
import utility.StringProcess;

public class RankingTest {

	@Test
	public void pageRankFollowsTheCosineOfTheSentencesTfIdf() {
		Vector<String> sentences = new Vector<String>(Arrays.asList("Canvas draws a bitmap.", "The canvas draws a rectangle.", "Paint sets a color."));
		Vector<Vector<String>> segments = new Vector<Vector<String>>();
		segments.add(sentences);
		segments.add(new Vector<String>(Arrays.asList("A bitmap holds pixels.")));
		// IDF is taken over two segments, so bitmap, found in both, weighs 0; sentences 0 and 1
		// share the canva and draw stems and link to each other, and sentence 2 shares no weighted
		// stem with either.
		ArrayList<Float> pr = PageRank.calPageRank("test", 0, sentences, StringProcess.idf(segments));
		assertEquals(1, pr.get(0), 1e-4);
		assertEquals(1, pr.get(1), 1e-4);
		// With no edge, the third sentence keeps only the base 0.15, while the linked pair each
		// settle at 1.
		assertEquals(0.15, pr.get(2), 1e-6);
	}

	@Test
	public void androidScoresSumThePageRankOfSentencesNamingTheApiOrItsMethods() throws Exception {
		Hashtable<String, String> candi = new Hashtable<String, String>();
		candi.put("Canvas", "1");
		candi.put("Rect", "0");
		candi.put("Bitmap", "0");
		Vector<String> sentences = new Vector<String>(Arrays.asList("The Canvas holds the calls.", "Use drawRect for shapes.", "A get call."));
		Vector<DocDS> alldoc = new Vector<DocDS>(Arrays.asList(new DocDS("Canvas", new Vector<String>(Arrays.asList("drawRect", "get")))));
		// Canvas gets 1 for the sentence naming it plus 0.5 for the one naming its method
		// drawRect, which gives 1.5, and the sentence with get adds nothing; Rect scores 0.5
		// because drawRect contains it, and Bitmap, named nowhere, scores 0.
		Hashtable<String, Float> result = Evaluate.getResultFromPR_android(candi, sentences, new ArrayList<Float>(Arrays.asList(1f, 0.5f, 0.2f)), alldoc);
		assertEquals(1.5f, result.get("Canvas"), 1e-6);
		assertEquals(0.5f, result.get("Rect"), 1e-6);
		assertEquals(0f, result.get("Bitmap"), 0);
	}

	@Test
	public void javaScoresTakeTheMethodsFromTheJavaDocAndZeroWithoutOne() throws Exception {
		Hashtable<String, String> candi = new Hashtable<String, String>();
		candi.put("TreeMap", "1");
		candi.put("Deque", "0");
		Vector<String> sentences = new Vector<String>(Arrays.asList("Call firstKey on it.", "A TreeMap sorts keys.", "Nothing here."));
		// No method list is passed, yet firstKey counts for TreeMap: 0.5 plus 1 for the sentence
		// naming TreeMap gives 1.5. Deque and its methods appear nowhere, so it scores 0.
		Hashtable<String, Float> result = Evaluate.getResultFromPR_java(candi, sentences, new ArrayList<Float>(Arrays.asList(0.5f, 1f, 0.3f)));
		assertEquals(1.5f, result.get("TreeMap"), 1e-6);
		assertEquals(0f, result.get("Deque"), 0);
	}
}
