/*
 * Scores each candidate API of a fragment by summing the PageRank of the fragment's sentences that
 * mention the API name or one of its methods. Candidates are the keys of the table built by Find.
 * Method names come either from the loaded Android entries or from a per-API Java XML file. The
 * sentences and pr arguments must be index-aligned, as PageRank.calPageRank returns one score per
 * sentence in input order.
 */
package dalvaria;

import DS.DocDS;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import utility.Stemmer;
import utility.StringProcess;

public class Evaluate {
	
	//Android文档中该API的全部方法名
	public static Vector<String> ExtendRawAPI_Method(String API, Vector<DocDS> alldoc)
	{
		Vector<String> methods = new Vector<String>();
		for(DocDS doc:alldoc)
		{
			if(doc.getName().equals(API.trim()))
			{
				methods.addAll(doc.getMethods());
			}
		}
		return methods;
	}
	
	public static Hashtable<String, Float> getResultFromPR_android(Hashtable<String, String> candi, Vector<String> sentences, ArrayList<Float> pr, Vector<DocDS> alldoc) throws Exception
	{
		Hashtable<String, Float> result = new Hashtable<String, Float>();
		// Only the keys are scored; the label values are not read.
		for(String API:candi.keySet())
		{
			result.put(API, sumPR(API, ExtendRawAPI_Method(API, alldoc), sentences, pr));
		}
		return result;
	}
	
	public static Hashtable<String, Float> getResultFromPR_java(Hashtable<String, String> candi, Vector<String> sentences, ArrayList<Float> pr) throws Exception
	{
		Hashtable<String, Float> result = new Hashtable<String, Float>();
		ParseDocforJava par = new ParseDocforJava();
		for(String API:candi.keySet())
		{
			Vector<String> methods = new Vector<String>();
			File docf = par.findFile(API);
			// A missing XML file leaves methods empty, so the score rests on the API name alone.
			if(docf.exists())
			{
				methods.addAll(ParseDocforJava.analysisXML(docf, 1));
			}
			result.put(API, sumPR(API, methods, sentences, pr));
		}
		return result;
	}
	
	//包含API名或其方法名(不含get和set)的句子的PageRank值之和
	private static float sumPR(String API, Vector<String> methods, Vector<String> sentences, ArrayList<Float> pr)
	{
		Stemmer stemm = new Stemmer();
		Set<String> terms = new HashSet<String>();
		// Terms are lowercase stems held in a set, so a method listed twice is counted once; get
		// and set are skipped and never cause a match.
		terms.add(stemm.porterstem(API.trim().toLowerCase()));
		for(String onemethod:methods)
		{
			if(!(onemethod.toLowerCase()).equals("get") && !(onemethod.toLowerCase()).equals("set"))
			{
				terms.add(stemm.porterstem(onemethod.toLowerCase()));
			}
		}
		
		StringProcess sp = new StringProcess();
		float sum = 0;
		for(int i=0;i<sentences.size();i++)
		{
			String stemsen = sp.convertStringToVectorNoSplitKeepSeq(sentences.get(i));
			for(String term:terms)
			{
				// This is a substring test on the stemmed sentence, so a term can hit inside a
				// longer word. The break adds each sentence's score at most once even when several
				// terms match; with pr 0.5 and 1.2 and only the second sentence matching, the sum
				// is 1.2.
				if(stemsen.contains(term))
				{
					sum += pr.get(i);
					break;
				}
			}
		}
		return sum;
	}
}
