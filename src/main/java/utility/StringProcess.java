/*
 * Turns text into space-joined, stemmed, stopword-free tokens and computes idf over fragments.
 * PageRank and Evaluate depend on this same normalisation so that their terms line up.
 */
package utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class StringProcess {

	private static final List<String> STOPWORDS = Arrays.asList("a", "an", "the", "is", "are", "was", "were", "be", "been",
			"to", "of", "and", "or", "in", "on", "at", "for", "with", "by", "from", "as", "it", "its", "this", "that",
			"these", "those", "you", "we", "can", "will", "do", "not", "if", "then", "so");

	/**
	 * 小写、按字母数字切词(不拆分驼峰词)、去停用词、词干化, 保持词序, 以单个空格连接
	 */
	public String convertStringToVectorNoSplitKeepSeq(String s) {
		Stemmer stemmer = new Stemmer();
		StringBuilder sb = new StringBuilder();
		// Splitting on non-alphanumerics drops punctuation and underscores but keeps camelCase
		// whole. For example, "The TextView.setText()" yields textview and settext before
		// stemming. Stopwords are tested before stemming.
		for (String word : s.toLowerCase().split("[^a-z0-9]+")) {
			if (!word.isEmpty() && !STOPWORDS.contains(word)) {
				sb.append(stemmer.porterstem(word)).append(" ");
			}
		}
		// Empty or all-stopword input gives an empty string.
		return sb.toString().trim();
	}

	/**
	 * 每个片段(句子集合)为一篇文档, idf = log(文档总数/包含该词的文档数)
	 */
	public static Hashtable<String, Float> idf(Vector<Vector<String>> allsegment) {
		Hashtable<String, Integer> df = new Hashtable<String, Integer>();
		StringProcess sp = new StringProcess();
		for (Vector<String> oneseg : allsegment) {
			Set<String> words = new HashSet<String>();
			for (String onesen : oneseg) {
				words.addAll(Arrays.asList(sp.convertStringToVectorNoSplitKeepSeq(onesen).split(" ")));
			}
			// A sentence with no kept words splits into one empty string, which is removed here so
			// it is not counted.
			words.remove("");
			for (String word : words) {
				df.put(word, df.getOrDefault(word, 0) + 1);
			}
		}
		Hashtable<String, Float> idf = new Hashtable<String, Float>();
		for (String word : df.keySet()) {
			// Each fragment counts a word at most once, and the log is natural: with 10 fragments
			// and a word in 2, idf is ln 5 ≈ 1.61, while a word in every fragment gets 0.
			idf.put(word, (float) Math.log((float) allsegment.size() / df.get(word)));
		}
		return idf;
	}
}
