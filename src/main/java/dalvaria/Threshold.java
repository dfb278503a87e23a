/*
 * Computes the share of all sentences in the segments whose converted text contains the
 * Porter-stemmed name of at least one API. Matching sentences from every API go into a single
 * HashSet, so a sentence string matched by several APIs, or repeated, is counted once, while the
 * denominator counts every sentence. The Android variant gets method names from
 * Evaluate.ExtendRawAPI_Method; the Java variant reads them from the documentation XML that
 * ParseDocforJava locates. Both stem these names, skipping get and set.
 */
package dalvaria;

import DS.DocDS;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import utility.Stemmer;
import utility.StringProcess;

public class Threshold {
	public static float getThreshold_android(Vector<Vector<String>> ReplacedSegment, Vector<String> APIs, Vector<DocDS> alldoc) throws Exception
	{
		float result = 0;
		
		HashSet<String> senContainAPI = new HashSet<String> ();				
		
		for(String oneAPI:APIs)  
		{			
			Vector<String> MethodName = Evaluate.ExtendRawAPI_Method(oneAPI, alldoc);
			//STEM
			Set<String> stemmedMethod = new HashSet<String> ();
			Stemmer stemm = new Stemmer();
			for(String onemethod:MethodName)
			{
				// get and set are skipped, and the remaining names are lowercased before stemming.
				if(!(onemethod.toLowerCase()).equals("get") && !(onemethod.toLowerCase()).equals("set"))
				{
					String sonemethod = stemm.porterstem(onemethod.toLowerCase());
					stemmedMethod.add(sonemethod);
				}
			}
			
			// The API name is lowercased and stemmed before matching.
			String API = oneAPI.trim().toLowerCase();  
			Stemmer ste = new Stemmer();
			API = ste.porterstem(API);
			
			//提取包含API的句子数目
			for(Vector<String> oneseg:ReplacedSegment)
			{
				for(String onesen:oneseg)
				{
					StringProcess sp = new StringProcess();
					String stemsen = sp.convertStringToVectorNoSplitKeepSeq(onesen);
					// This is a substring test, so a stem also matches when it is part of a longer
					// word in the sentence.
					if(stemsen.contains(API))
					{
						senContainAPI.add(onesen);
					}
				}
			}			
		}
		
		int count = 0;
		for(Vector<String> oneseg:ReplacedSegment)  //没有固定的句子，是根据实际句子总数的
		{
			count = count + oneseg.size();
		}
		
		// Casting to float before dividing keeps the fraction. Example: segments of sizes 3 and 2
		// with 2 distinct matching sentences give 2/5 = 0.4.
		result = (float)senContainAPI.size()/count;
		return result;
	}
	
	//只适用于java
	public static float getThreshold_java(Vector<Vector<String>> ReplacedSegment, Vector<String> APIs) throws Exception
	{
		float result = 0;
		
		HashSet<String> senContainAPI = new HashSet<String> ();				
		
		for(String oneAPI:APIs)  
		{			
			ParseDocforJava par = new ParseDocforJava();
			File docf = par.findFile(oneAPI);
			Vector<String> MethodName = new Vector<String>();
			// When no documentation file exists, the method-name list stays empty and only the
			// stemmed API name is matched.
			if(docf.exists())
			{
				Vector<String> MethodNames = ParseDocforJava.analysisXML(docf, 1);
				MethodName.addAll(MethodNames);
			}
			//STEM
			Set<String> stemmedMethod = new HashSet<String> ();
			Stemmer stemm = new Stemmer();
			for(String onemethod:MethodName)
			{
				if(!(onemethod.toLowerCase()).equals("get") && !(onemethod.toLowerCase()).equals("set"))
				{
					String sonemethod = stemm.porterstem(onemethod.toLowerCase());
					stemmedMethod.add(sonemethod);
				}
			}
			
			// The class name is lowercased and Porter-stemmed, as in the Android variant.
			String API = oneAPI.trim().toLowerCase();  
			Stemmer ste = new Stemmer();
			API = ste.porterstem(API);
			
			//提取包含API的句子数目
			for(Vector<String> oneseg:ReplacedSegment)
			{
				for(String onesen:oneseg)
				{
					StringProcess sp = new StringProcess();
					String stemsen = sp.convertStringToVectorNoSplitKeepSeq(onesen);
					if(stemsen.contains(API))
					{
						senContainAPI.add(onesen);
					}
				}
			}			
		}
		
		int count = 0;
		for(Vector<String> oneseg:ReplacedSegment)  //没有固定的句子，是根据实际句子总数的
		{
			count = count + oneseg.size();
		}
		
		// The numerator counts distinct matching sentences and the denominator counts all
		// sentences, duplicates included.
		result = (float)senContainAPI.size()/count;
		return result;
	}
	
}
