/*
 * Checks sum, mean, max and min of a float vector, including the empty case.
 */
package utility;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class VectorCalTest {

	@Test
	public void statisticsOfAVectorAndOfAnEmptyOne() {
		Vector<Float> v = new Vector<Float>(Arrays.asList(0.2f, 0.5f, 0.3f));
		assertEquals(1.0f, VectorCal.sumofVector(v), 1e-6);
		assertEquals(1.0f / 3, VectorCal.averageofVector(v), 1e-6);
		assertEquals(0.5f, VectorCal.maxofVector(v), 0);
		assertEquals(0.2f, VectorCal.minofVector(v), 0);
		// The max of an all-negative vector and the min of an all-positive one must come from the
		// elements, not from zero.
		assertEquals(-2f, VectorCal.maxofVector(new Vector<Float>(Arrays.asList(-3f, -2f))), 0);
		assertEquals(2f, VectorCal.minofVector(new Vector<Float>(Arrays.asList(3f, 2f))), 0);
		Vector<Float> empty = new Vector<Float>();
		// All four results on an empty vector must add up to 0, so the mean must not divide by
		// zero.
		assertEquals(0, VectorCal.sumofVector(empty) + VectorCal.averageofVector(empty) + VectorCal.maxofVector(empty) + VectorCal.minofVector(empty), 0);
	}
}
