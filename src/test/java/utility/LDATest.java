/*
 * Checks the topic model. One test trains it on instances made of sentences, reads each topic's
 * top terms and scores candidates by topic. The other test checks how distributions are picked by
 * name and compared with Jensen-Shannon divergence.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class LDATest {

	@Test
	public void runLDAWithChosenSettingsGivesADistributionPerInstanceAndTopTerms() throws Exception {
		Vector<Vector<String>> instances = new Vector<Vector<String>>();
		instances.add(new Vector<String>(Arrays.asList("Canvas draws a bitmap.", "The canvas draws rectangles.")));
		instances.add(new Vector<String>(Arrays.asList("A TreeMap sorts its keys.")));
		instances.add(new Vector<String>(Arrays.asList("Paint sets the color.")));
		// Each of the three instances yields one row, its index then one value per topic, so 4
		// topics give 5 fields.
		Vector<String> dis = LDA.runLDA(instances, "ldatest", 4, 0.1f, 0.01f);
		assertEquals(3, dis.size());
		for (int i = 0; i < 3; i++) {
			assertTrue(dis.get(i).startsWith(i + ","));
			assertEquals(5, dis.get(i).split(",").length);
		}
		Hashtable<Integer, String> top = LDA.getTopTerm("ldatest");
		assertEquals(4, top.size());
		// Terms are stemmed, so canvas shows up as canva.
		assertTrue(top.toString(), top.toString().contains(" canva "));
		Hashtable<String, String> candi = new Hashtable<String, String>();
		candi.put("Canvas", "1");
		candi.put("android.graphics.Canvas", "1");
		Hashtable<String, Float> score = LDA.getResultFromTopic("ldatest", 0, candi, dis);
		// The short and the fully qualified Canvas name must score alike, and above ln 2.
		assertTrue(score.toString(), score.get("Canvas") > Math.log1p(1));
		assertEquals(score.get("Canvas"), score.get("android.graphics.Canvas"));
	}

	@Test
	public void topicSimilarityIsTheJensenShannonDivergence() {
		// b is found and returns its row, while c is missing and gets a row of 31 fields that
		// starts with -1 and 0.0.
		Vector<String> selected = LDA.selectTopicDistribution(new Vector<String>(Arrays.asList("a", "b")),
				new Vector<String>(Arrays.asList("0,0.5,0.5", "1,0.9,0.1")), new Vector<String>(Arrays.asList("b", "c")));
		assertEquals("1,0.9,0.1", selected.get(0));
		assertTrue(selected.get(1).startsWith("-1,0.0,"));
		assertEquals(31, selected.get(1).split(",").length);
		// The leading index is ignored, so equal distributions give 0.
		assertEquals(0, LDA.calculateSimi("0,0.5,0.5", "1,0.5,0.5"), 1e-6);
		// Worked case: the mean of (0.5, 0.5) and (0.9, 0.1) is (0.7, 0.3), and the divergence is
		// the average of each side's KL to that mean.
		double kl1 = 0.5 * Math.log(0.5 / 0.7) + 0.5 * Math.log(0.5 / 0.3);
		double kl2 = 0.9 * Math.log(0.9 / 0.7) + 0.1 * Math.log(0.1 / 0.3);
		assertEquals(0.5 * kl1 + 0.5 * kl2, LDA.calculateSimi("0,0.5,0.5", "1,0.9,0.1"), 1e-5);
		// Disjoint distributions reach the maximum, ln 2.
		assertEquals(Math.log(2), LDA.calculateSimi("0,0.0,1.0", "1,1.0,0.0"), 1e-6);
		// Vectors of different length give a KL of 0.
		assertEquals(0, LDA.KL(new Vector<Float>(Arrays.asList(0.5f, 0.5f)), new Vector<Float>(Arrays.asList(1f))), 0);
	}
}
