/*
 * Static sum, mean, maximum and minimum over a vector of floats, each looping over the elements
 * once. An empty vector returns 0 in every case, which cannot be told apart from a true result of
 * 0.
 */
package utility;

import java.util.Vector;

public class VectorCal {
	
	public static float sumofVector(Vector<Float> v) {
		if (v.size() == 0) {
			return 0;
		} else {
			float sum = 0;
			for (int i = 0; i < v.size(); i++) {
				sum += v.get(i);
			}
			return sum;
		}
	}

	public static float averageofVector(Vector<Float> v) {
		if (v.size() == 0) {
			return 0;
		} else {
			float sum = 0;
			for (int i = 0; i < v.size(); i++) {
				sum += v.get(i);
			}
			return sum / v.size();
		}
	}
	
	public static float maxofVector(Vector<Float> v){
		if (v.size() == 0) {
			return 0;
		}
		else{
			float max = v.get(0);
			// The loop starts again at index 0, which only repeats the comparison with the seed
			// value and does not change the result.
			for(int i = 0;i < v.size();i++){
				if(v.get(i) > max){
					max = v.get(i);
				}
			}
			return max;
		}
	}
	
	public static float minofVector(Vector<Float> v){
		if (v.size() == 0) {
			return 0;
		}
		else{
			float min = v.get(0);
			for(int i = 0;i < v.size();i++){
				if(v.get(i) < min){
					min = v.get(i);
				}
			}
			return min;
		}
	}
	
}
