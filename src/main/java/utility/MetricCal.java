/*
 * Computes ranking and agreement metrics over integer relevance labels: two NDCG variants and a
 * kappa value read from a file. calNDCG4 relies on the private CalDCG helper, while calNDCG2
 * computes its sums inline.
 */
package utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;
import java.util.Vector;

public class MetricCal {

	public static float calNDCG2(Vector<Integer> result){
		Vector<Integer> ideal = new Vector<Integer>();
		ideal.addAll(result);
		Collections.sort(ideal);
		//计算DCG
		float dcg = 0;
		for(int i = 1;i <= result.size();i++){
			// The gain is 2^rel − 1, discounted by log2(1 + i) for rank i counted from 1.
			dcg = (float) (dcg + ((float)Math.pow(2.0, result.get(i - 1)) - 1)/((Math.log(1 + i))/(Math.log(2.0))));
		}
		//计算iDCG
		float idealdcg = 0;
		int index = 1;
		// The ascending sort is walked from its end, so the ideal order puts the highest labels
		// first. For [0,1], DCG = 1/log2(3) ≈ 0.631 and the ideal is 1, giving 0.631.
		for(int i = ideal.size();i >= 1;i--){
			idealdcg = (float) (idealdcg + ((float)Math.pow(2.0, ideal.get(i - 1)) - 1)/((Math.log(1 + index))/(Math.log(2.0))));
			index++;
		}
		float ndcg = dcg/idealdcg;
		// An all-zero list gives 0/0, which is reported as 0.
		if(Float.isNaN(ndcg)){
			return 0;
		}
		return ndcg;
	}
	
	/**
	 * 将输入的score排序并计算NDCG值
	 */
	public static float calNDCG4(Vector<Integer> v){
		Vector<Integer> oraclev = new Vector<Integer>();
		oraclev.addAll(v);
		Collections.sort(oraclev);
		Collections.reverse(oraclev);
		// CalDCG uses linear gains and needs a non-empty vector. For [1,2], DCG = 1 + 2/1 = 3, the
		// same as for the sorted [2,1], so the result is 1.0.
		float dcg = CalDCG(v);
		float oracledcg = CalDCG(oraclev);
		if(oracledcg != 0){
			return dcg/oracledcg;
		}
		else{
			return 0;
		}
	}
	
	public static void calKappa() throws Exception{
		Vector<Integer> v1 = new Vector<Integer>();
		BufferedReader br = new BufferedReader(new FileReader(System.getProperty("user.home") + "/Desktop/killer_kappa.csv"));
		String s = "";
		while((s = br.readLine()) != null){
			int index1 = Integer.parseInt(s.substring(0, s.indexOf(",")));
			s = s.substring(s.indexOf(",") + 1, s.length());
			int index2 = Integer.parseInt(s.substring(0, s.indexOf(",")));
			int index3 = Integer.parseInt(s.substring(s.indexOf(",") + 1, s.length() - 1));
			int sum = index1 + index2 + index3;
			v1.add(sum);
		}
		br.close();
		Vector<Float> pi = new Vector<Float>();
		for(int i = 0;i < v1.size();i++){
			int belong1 = v1.get(i);
			// This is Fleiss' per-item agreement for three raters and two categories: (k² + (3−k)²
			// − 3)/6, where k is the count of 1 votes. So k = 3 gives 1 and k = 1 gives 1/3.
			float pi1 = ((float)(3 - belong1)*(3 - belong1) + belong1*belong1 - 3)/6;
			System.out.println(pi1);
			pi.add(pi1);
		}
		float pj0 = 0;
		float pj1 = 0;
		int sum0=0;
		int sum1=0;
		for(int i=0;i<v1.size();i++){
			sum0+=3-v1.get(i);
			sum1+=v1.get(i);
		}
		pj0=(float)sum0/(v1.size()*3);
		pj1=(float)sum1/(v1.size()*3);
		float pi_average=0;
		for(int i=0;i<pi.size();i++){
			pi_average+=pi.get(i);
		}
		pi_average=pi_average/pi.size();
		// Chance agreement is the sum of the squared category proportions, and the result is (P̄ −
		// Pe)/(1 − Pe).
		float pe_average=pj0*pj0+pj1*pj1;
		float k=(pi_average-pe_average)/(1-pe_average);
		System.out.println(pi_average+"   "+pe_average);
		System.out.println("kappa value "+k);
		
		
	}
	
	private static float CalDCG(Vector<Integer> v){
		float result = 0;
		// The first rank is not discounted; the entry at index i ≥ 1 is divided by log2(i + 1), so
		// indices 0 and 1 both carry full weight.
		result += v.get(0);
		for(int i = 1;i < v.size();i++){
			result+=v.get(i)/(Math.log(i + 1)/Math.log(2));
		}
		return result;
	}
	
}
