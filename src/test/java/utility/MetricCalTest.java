/*
 * Checks ranking and agreement metrics: NDCG at two and at four against the ideal order of the
 * same relevance list, and Fleiss' kappa printed from a file under the home folder.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class MetricCalTest {

	@Test
	public void ndcgRanksAgainstTheIdealOrderAndGivesZeroForNoRelevantItem() {
		// For relevance 0, 1, the DCG is 1/log2 3 and the ideal order 1, 0 gives 1, so NDCG@2 is
		// about 0.631.
		assertEquals(1 / (Math.log(3) / Math.log(2)), MetricCal.calNDCG2(new Vector<Integer>(Arrays.asList(0, 1))), 1e-5);
		// An all-zero list has an ideal DCG of zero, and the result must be 0, not NaN.
		assertEquals(0, MetricCal.calNDCG2(new Vector<Integer>(Arrays.asList(0, 0))), 0);
		// Lists shorter than four are accepted.
		assertEquals((1 + 1 / (Math.log(3) / Math.log(2))) / 2, MetricCal.calNDCG4(new Vector<Integer>(Arrays.asList(0, 1, 1))), 1e-5);
		assertEquals(0, MetricCal.calNDCG4(new Vector<Integer>(Arrays.asList(0, 0))), 0);
	}

	@Test
	public void kappaOfThreeRatersIsReadFromTheDesktopFile() throws Exception {
		// calKappa reads Desktop/killer_kappa.csv under user.home, so the test builds that tree in
		// a temp folder and points user.home there, restoring it and System.out in finally.
		File home = Files.createTempDirectory("home").toFile();
		new File(home, "Desktop").mkdirs();
		// Four items with three raters each, every row ending in a comma: two rows are unanimous
		// and two split 2 to 1 with agreement 1/3 each, and twelve ratings hold seven 1s and five
		// 0s.
		Files.write(new File(home, "Desktop/killer_kappa.csv").toPath(), Arrays.asList("1,1,1,", "0,0,0,", "1,0,1,", "1,1,0,"));
		String oldHome = System.getProperty("user.home");
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setProperty("user.home", home.getPath());
			System.setOut(new PrintStream(out));
			MetricCal.calKappa();
		} finally {
			System.setOut(oldOut);
			System.setProperty("user.home", oldHome);
		}
		String printed = out.toString().trim();
		assertTrue(printed, printed.contains("kappa value "));
		// Fleiss: P = 2/3, Pe = (7/12)^2 + (5/12)^2
		double pe = 74.0 / 144;
		// The kappa is the last space-separated token printed; here (0.667 - 0.514) / 0.486 is
		// about 0.314.
		assertEquals((2.0 / 3 - pe) / (1 - pe), Float.parseFloat(printed.substring(printed.lastIndexOf(" ") + 1)), 1e-5);
	}
}
