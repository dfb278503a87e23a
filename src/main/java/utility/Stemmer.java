/*
 * Returns the Snowball Porter stem of one word, using a fresh stemmer per call.
 */
package utility;

import org.tartarus.snowball.ext.porterStemmer;

public class Stemmer {

	//单个单词的Porter词干
	public String porterstem(String word) {
		porterStemmer stemmer = new porterStemmer();
		stemmer.setCurrent(word);
		stemmer.stem();
		return stemmer.getCurrent();
	}
}
