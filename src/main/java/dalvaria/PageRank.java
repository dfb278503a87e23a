/*
 * Ranks the sentences of one fragment with weighted PageRank. Each sentence becomes a bag of
 * stemmed words weighted by idf, and edges carry the cosine similarity between bags. A fixed 100
 * iterations give one score per sentence, in input order.
 */
package dalvaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import utility.StringProcess;

public class PageRank {
	
	//片段内句子的加权PageRank (阻尼系数0.85), 边权为句子tf-idf向量的余弦相似度
	public static ArrayList<Float> calPageRank(String project, int fragmentid, Vector<String> sentences, Hashtable<String, Float> idf)
	{
		int n = sentences.size();
		StringProcess sp = new StringProcess();
		Vector<Hashtable<String, Float>> tfidf = new Vector<Hashtable<String, Float>>();
		for(String onesen:sentences)
		{
			Hashtable<String, Float> vec = new Hashtable<String, Float>();
			for(String word:sp.convertStringToVectorNoSplitKeepSeq(onesen).split(" "))
			{
				if(idf.containsKey(word))
				{
					// A word repeated in a sentence adds its idf again, so the weight is count
					// times idf; words absent from idf are dropped.
					vec.put(word, vec.getOrDefault(word, 0f) + idf.get(word));
				}
			}
			tfidf.add(vec);
		}
		
		double[][] weight = new double[n][n];
		double[] outsum = new double[n];
		for(int i=0;i<n;i++)
		{
			for(int j=0;j<n;j++)
			{
				if(i != j)
				{
					weight[i][j] = cosine(tfidf.get(i), tfidf.get(j));
					// Weights are symmetric with a zero diagonal; outsum[j] is the total that j
					// spreads over its neighbours.
					outsum[i] += weight[i][j];
				}
			}
		}
		
		double[] pr = new double[n];
		Arrays.fill(pr, 1);
		for(int iter=0;iter<100;iter++)
		{
			double[] next = new double[n];
			for(int i=0;i<n;i++)
			{
				next[i] = 1 - 0.85;
				for(int j=0;j<n;j++)
				{
					// The positive-weight test also guarantees outsum[j] is nonzero in the
					// division. A sentence with no similar neighbour settles at 0.15. Two
					// sentences with similarity 0.5 each get 0.15 + 0.85 × 1 × 1 = 1 and stay at
					// 1; n = 0 gives an empty list.
					if(weight[j][i] > 0)
					{
						next[i] += 0.85 * weight[j][i] / outsum[j] * pr[j];
					}
				}
			}
			pr = next;
		}
		
		ArrayList<Float> result = new ArrayList<Float>();
		for(double value:pr)
		{
			result.add((float) value);
		}
		return result;
	}
	
	private static double cosine(Hashtable<String, Float> v1, Hashtable<String, Float> v2)
	{
		double dot = 0, norm1 = 0, norm2 = 0;
		for(String word:v1.keySet())
		{
			norm1 += v1.get(word) * v1.get(word);
			if(v2.containsKey(word))
			{
				dot += v1.get(word) * v2.get(word);
			}
		}
		for(float value:v2.values())
		{
			norm2 += value * value;
		}
		// An empty bag, or one whose words all have idf 0 because they occur in every fragment,
		// yields 0 instead of dividing by zero.
		if(norm1 == 0 || norm2 == 0)
		{
			return 0;
		}
		return dot / Math.sqrt(norm1 * norm2);
	}
}
