package dalvaria;

import DS.DocDS;
import DS.MatchDS;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import utility.FileOperation;
import utility.LDA;
import utility.StringProcess;

/**
 * Recovers links between fragments and candidate APIs by combining a PageRank score and a topic
 * (LDA) score per API, then prints a 0/1 decision for every candidate.
 */
public class frapt 
{

	public static void main(String[] args) throws Exception 
	{
		
		////////////////////////////////////////////////////  Parameter ////////////////////////////////////////////////////
		//////// input: args[0]: the dataset file(*.csv); /////////
		////////////////////////////////////////////////////  Parameter ////////////////////////////////////////////////////
		
		String path = args[0];
		// The project name is the text between the last "_" and the last "." of the path, e.g.
		// "data/set_k9.csv" gives "k9". It prefixes every fragment key ("k9_3"), so it must match
		// the keys in the resource lists.
		String project = path.substring( path.lastIndexOf("_") + 1, path.lastIndexOf("."));
		
		//// Traceability recovery for android or java
		if( path.contains("resources.csv") || path.contains("data.csv") || path.contains("text.csv") || path.contains("graphics.csv"))
		{
			//// Traceability recovery for android
			frapt f = new frapt();
			// The Android pipeline is chosen whenever the path contains one of these file names
			// anywhere, not only as the final name. Every other path takes the Java pipeline.
			f.PRTopic_android(path, project);
		}
		else // java
		{
			//// Traceability recovery for java
			frapt f = new frapt();
			f.PRTopic_java(path, project);
		}
		
	}

	////////////////////// Traceability recovery for android ////////////////////////////
	public void PRTopic_android(String path, String project) throws Exception
	{

		////////////////////  Parse documentation ////////////////////// 
		Vector<DocDS> alldoc = ParseDocforAndroid.runParseDoc();
		////////////////////  Parse documentation ////////////////////// 
		
		//////// Create 2 arrays each of which denotes the result of PageRank and Extension ////////
		Vector<String> allprresult = new Vector<String>();
		Vector<String> alltopicresult = new Vector<String>();
		
		//////// Read wrong predict fragments (fragments that have more than one concerns)  ////////
		Vector<String> deletedFragment = new Vector<String>();
		// Each line is a key "project_index" for a fragment to leave unscored. The resource must
		// be on the classpath, because getResourceAsStream returns null when it is absent.
		InputStream is = this.getClass().getResourceAsStream("/lib/fragmentselect.txt");
		BufferedReader br = new BufferedReader( new InputStreamReader(is));
		String line = "";	
		while( (line=br.readLine()) != null) 
		{	
			deletedFragment.add(line.trim());
		}   
		br.close();
		//////// Read wrong predict fragments (fragments that have more than one concerns)  ////////
	
		//////// Parse basic information from dataset (description, code fragment, candidates APIs and their labels) ////////
		Vector<MatchDS> AllIns = ParseInfo.ParseRawData( path );
		
		//////// Extract all segments ////////
		Vector<String> AllSegment = ParseInfo.ExtractAllSegment( AllIns );
		
		//////// Complete lexical information regarding the description and code fragment ////////
		Vector<Vector<String>> ReplacedSegment = new Vector<Vector<String>>();
		Vector<String> allAPI = new Vector<String>();
		// ReplacedSegment is filled in AllSegment order, so ReplacedSegment.get(i) belongs to
		// fragment i in the scoring loop below.
		for( String onefragment : AllSegment )
		{
			////////  Extract all candidate APIs of each segment ////////
			Hashtable<String, String> candiAPIwithLabel = Find.findCandiAPI(AllIns, onefragment);
			
			////////  Extract lexical information about each segment ////////
			Hashtable<String, Integer> allsen = Find.findReplacedTextandCodeSplit(onefragment, candiAPIwithLabel, project);
			
			/////////////////////////////////// Complete lexical information about the description and code fragment /////////////////////////////////// 
			Vector<String> listofreplacedsen = new Vector<String>();
			Set<String> senkeyset = allsen.keySet();
			for( String onekey : senkeyset )
			{
				// Hashtable key order is unspecified, so the order of the replaced sentences
				// within a fragment is not stable.
				listofreplacedsen.add(onekey);
			}
			ReplacedSegment.add( listofreplacedsen );
			
			///////////////// Extract all candidate APIs /////////////////
			Set<String> APIkeys = candiAPIwithLabel.keySet();
			for( String onekey : APIkeys )
			{
				// allAPI holds each candidate API once across all fragments. It is used only to
				// compute the threshold.
				if( allAPI.contains( onekey ) == false )
				{
					allAPI.add( onekey );
				}
			}
		}
		
		//////// Complete lexical information regarding the description and code fragment ////////
		
		////////////////////  Update predefined threshold   ////////////////////
		float threshold = Threshold.getThreshold_android(ReplacedSegment, allAPI, alldoc);
		////////////////////  Update predefined threshold  ////////////////////
		
		////////////////////   Recover candidate APIs from description context - Extension   ////////////////////
		Vector<String> FragmentTopicDistribution = LDA.runLDA(ReplacedSegment, project );
		
		////////////////////  Recover candidate APIs from the description context //////////////////// 
		////////////////////  Calculate IDF values of all words  ////////////////////
		Hashtable<String, Float> idf = StringProcess.idf( ReplacedSegment );
	
		// fragmentid is the position in AllSegment. It has to agree with the keys in
		// fragmentselect.txt and with the counter in rank, which re-derives the same order.
		for( int fragmentid = 0; fragmentid < AllSegment.size(); fragmentid ++ ) 
		{
			////////////////////  Skip wrong predict fragments (fragments that have more than one concerns)  ////////////////////
			if( deletedFragment.contains( project + "_" + fragmentid ) )
			{
				// Skipped fragments add no result entries. rank handles them before it looks up
				// any scores, so nothing is missing for them there.
				continue;
			}
			////////////////////  Skip wrong predict fragments (fragments that have more than one concerns)  ////////////////////

			////////////////////  each fragment ////////////////////
			String onefragment = AllSegment.get( fragmentid );
			////////////////////  each fragment ////////////////////
			
			////////////////////  Extract all candidate APIs of each segment ////////////////////
			Hashtable<String, String> candiAPIwithLabel = Find.findCandiAPI(AllIns, onefragment);
			
			////////////////////  Extract lexical information about each segment ////////////////////
			Vector<String> replacedfragment = ReplacedSegment.get( fragmentid );
				
			////////////////////  Recover candidate APIs from description context - Extension  ////////////////////
			////////////////////  getResultFromTopic  ////////////////////
			Hashtable<String, Float> resultFromTopic = LDA.getResultFromTopic(project, fragmentid, candiAPIwithLabel, FragmentTopicDistribution);
			
			////////////////////  Recover candidate APIs from the description context - PageRank    ////////////////////  
			
			////////////////////  getResultFromPR  ////////////////////
			ArrayList<Float> allPageRankValue = PageRank.calPageRank(project, fragmentid, replacedfragment, idf);
			// Unlike the Java path, the Android PageRank result also takes the parsed
			// documentation.
			Hashtable<String, Float> resultFromPR = Evaluate.getResultFromPR_android(candiAPIwithLabel, replacedfragment, allPageRankValue, alldoc);
			
		
			////////////////////  Output results  ////////////////////  
			////////////////////  Output results of PageRank and Extension  ////////////////////  
			Set<String> APIset = candiAPIwithLabel.keySet();
			for( String API : APIset )
			{
				// Entry format is "project_id;API:score". rank splits on the first ";" and the
				// first ":", so the project must not contain ";" and the API must not contain ":".
				// Every candidate needs a score in both tables, because a missing one is written
				// as "null" and cannot be parsed back.
				String prresult = project + "_" + fragmentid + ";" + API + ":" + resultFromPR.get(API);
				allprresult.add( prresult );
				
				String topicresult = project + "_" + fragmentid + ";" + API + ":" + resultFromTopic.get(API);
				alltopicresult.add( topicresult );
			}
		}		
		
		//////// rank the result ////////
		rank(path, project, allprresult, alltopicresult, threshold);
		
	}

	
	
	////////////////////////////////////////////// Traceability recovery for java ///////////////////////////////////////////
	public void PRTopic_java(String path, String project) throws Exception
	{
			
		//////// Create 2 arrays each of which denotes the result of PageRank and Extension ////////
		Vector<String> allprresult = new Vector<String>();
		Vector<String> alltopicresult = new Vector<String>();
		
		
		//////// Read wrong predict fragments (fragments that have more than one concerns)  ////////
		Vector<String> deletedFragment = new Vector<String>();
		// Same fragment list and key format as the Android path.
		InputStream is = this.getClass().getResourceAsStream("/lib/fragmentselect.txt");
		BufferedReader br = new BufferedReader( new InputStreamReader(is));
		String line = "";	
		while( (line=br.readLine()) != null) 
		{	
			deletedFragment.add(line.trim());
		}  
		br.close();
		
		
		//////// Parse basic information from dataset (description, code fragment, candidates APIs and their labels) ////////
		Vector<MatchDS> AllIns = ParseInfo.ParseRawData( path );
		
		
		//////// Extract all segments ////////
		Vector<String> AllSegment = ParseInfo.ExtractAllSegment( AllIns );
		
		
		//////// Complete lexical information regarding the description and code fragment ////////
		Vector<Vector<String>> ReplacedSegment = new Vector<Vector<String>>();
		Vector<String> allAPI = new Vector<String>();
		for( String onefragment : AllSegment )
		{
			////////  Extract all candidate APIs of each segment ////////
			Hashtable<String, String> candiAPIwithLabel = Find.findCandiAPI(AllIns, onefragment);
			
			////////  Extract lexical information about each segment ////////		
			Hashtable<String, Integer> allsen = Find.findReplacedTextandCodeSplit(onefragment, candiAPIwithLabel, project);
			
			/////////////////////////////////// Complete lexical information about the description and code fragment /////////////////////////////////// 
			Vector<String> listofreplacedsen = new Vector<String>();
			Set<String> senkeyset = allsen.keySet();
			for( String onekey : senkeyset )
			{
				listofreplacedsen.add(onekey);
			}
			ReplacedSegment.add( listofreplacedsen );
			
			
			///////////////// Extract all candidate APIs /////////////////
			Set<String> APIkeys = candiAPIwithLabel.keySet();
			for( String onekey : APIkeys )
			{
				if( allAPI.contains( onekey ) == false )
				{
					allAPI.add( onekey );
				}
			}
		}
	
		//////// Complete lexical information regarding the description and code fragment ////////
		
		////////////////////  Update predefined threshold   ////////////////////
		float threshold = Threshold.getThreshold_java(ReplacedSegment, allAPI);
		////////////////////  Update predefined threshold   ////////////////////
		
		////////////////////  Recover candidate APIs from description context - Extension  ////////////////////
		Vector<String> FragmentTopicDistribution = LDA.runLDA( ReplacedSegment, project );
		
		////////////////////  Recover candidate APIs from the description context //////////////////// 
		////////////////////  Calculate IDF values of all words  ////////////////////
		Hashtable<String, Float> idf = StringProcess.idf( ReplacedSegment );
			
		for( int fragmentid = 0; fragmentid < AllSegment.size(); fragmentid ++ ) 
		{
			////////////////////  Skip wrong predict fragments (fragments that have more than one concerns)  ////////////////////
			if( deletedFragment.contains( project + "_" + fragmentid ) )
			{
				continue;
			}
			////////////////////  Skip wrong predict fragments (fragments that have more than one concerns)  ////////////////////

			////////////////////  each fragment ////////////////////
			String onefragment = AllSegment.get( fragmentid );
			////////////////////  each fragment ////////////////////
			
			////////////////////  Extract all candidate APIs of each segment ////////////////////
			Hashtable<String, String> candiAPIwithLabel = Find.findCandiAPI(AllIns, onefragment);

			////////////////////  Extract lexical information about each segment ////////////////////
			Vector<String> replacedfragment = ReplacedSegment.get( fragmentid );
			
			
			//////// Recover candidate APIs from description context - Extension  ////////
			////////////////////  getResultFromTopic  ////////////////////
			Hashtable<String, Float> resultFromTopic = LDA.getResultFromTopic(project, fragmentid, candiAPIwithLabel, FragmentTopicDistribution);
			
			//////// Recover candidate APIs from the description context - PageRank  ////////
			////////////////////  getResultFromPR  ////////////////////
			ArrayList<Float> allPageRankValue = PageRank.calPageRank(project, fragmentid, replacedfragment, idf);
			Hashtable<String, Float> resultFromPR = Evaluate.getResultFromPR_java(candiAPIwithLabel, replacedfragment, allPageRankValue);
		
			
			//////// Output results ////////
			//////// Output results of PageRank and Extension ////////
			Set<String> APIset = candiAPIwithLabel.keySet();
			for( String API : APIset )
			{
				String prresult = project + "_" + fragmentid + ";" + API + ":" + resultFromPR.get(API);
				allprresult.add( prresult );
				
				String topicresult = project + "_" + fragmentid + ";" + API + ":" + resultFromTopic.get(API);
				alltopicresult.add( topicresult );
			}
		}		
		
		//////// rank the result ////////
		rank(path, project, allprresult, alltopicresult, threshold );
		
	}
	////////////////////////////////////////////// Traceability recovery for java ///////////////////////////////////////////
	
	
	
	/////////////////////////////////// rank the final result //////////////////////////////
	public void rank(String path, String project, Vector<String> resultFromPR, Vector<String> resultFromExtension, float para) throws Exception
	{	
		// Re-parses the dataset and rebuilds the fragment order, so the ids here line up with
		// those written by PRTopic_android and PRTopic_java. golden and predict grow together, one
		// entry per candidate API.
		System.out.println("*****************************");
		System.out.println("result:");	
		
		//// Read APIs excluded from recommendation  ////   
		Vector<String> deletedAPI = new Vector<String>();
		InputStream is = this.getClass().getResourceAsStream("/lib/apiselect.txt");
		BufferedReader br = new BufferedReader( new InputStreamReader(is));
		String line = "";	
		while( (line=br.readLine()) != null) 
		{	
			// Unlike the fragment list, these lines are not trimmed. An entry must equal
			// "project_id_API" exactly, including any surrounding spaces.
			deletedAPI.add(line);
		}  
		br.close();
		//// Read APIs excluded from recommendation  ////  
		
		//// Read wrong predict fragments (fragments that have more than one concerns)  ////   
		Vector<String> deletedFragment = new Vector<String>();
		is = this.getClass().getResourceAsStream("/lib/fragmentselect.txt");
		br = new BufferedReader( new InputStreamReader(is));
		line = "";	
		while( (line=br.readLine()) != null) 
		{	
			deletedFragment.add(line.trim());
		}  
		br.close();
		//// Read wrong predict fragments (fragments that have more than one concerns)  ////   
		
		//// Recommendation threshold, if both results reach the threshold, we classify the api as positive sample  ////
		float threshold = 1 - para;
		
		Vector<Integer> golden = new Vector<Integer>();
		Vector<Integer> predict = new Vector<Integer>();

		
		//// Parse basic information from dataset (description, code fragment, candidates APIs and their labels) ////
		Vector<MatchDS> AllIns = ParseInfo.ParseRawData( path );
		
		//// Extract all segments ////
		Vector<String> AllSegment = ParseInfo.ExtractAllSegment( AllIns );
		
		//// Recommend for each segment ////
		int fragmentid = 0;
		for( String onefragment : AllSegment )
		{
			//// Extract all candidate APIs ////
			Hashtable<String,String> candiAPIwithLabel = Find.findCandiAPI( AllIns, onefragment );
			
			////////////////////  Not recommend ////////////////////
			if( deletedFragment.contains( project + "_" + fragmentid ) )
			{
				Set<String> keyset1 = candiAPIwithLabel.keySet();
				for( String key : keyset1 )
				{
					String value = candiAPIwithLabel.get( key );
					// A label of "1" marks a true link. Every candidate of a skipped fragment is
					// predicted 0 whatever its label.
					if( value.equals("1") )
					{
						golden.add( 1 );	
						predict.add( 0 );
						System.out.println( fragmentid + " " + key + " : " + "0" );
					}
					else
					{
						golden.add( 0 );	
						predict.add( 0 );
						System.out.println( fragmentid + " " + key + " : " + "0" );
					}
				}
				// The counter must advance before continue, or every later fragment would read the
				// wrong results.
				fragmentid ++;
				continue;
			}
			////////////////////  Not recommend ////////////////////
			
			//// PageRank Result ////
			float max = -1;
			Hashtable<String,Float> result = new Hashtable<String,Float>();
			for( String onepredict : resultFromPR )
			{
				//// entry of another fragment ////
				if( onepredict.startsWith( project + "_" + fragmentid + ";" ) == false )
				{
					continue;
				}
				
				String oneresult = onepredict.substring( onepredict.indexOf(";") + 1, onepredict.length() );
				String API = oneresult.substring( 0, oneresult.indexOf(":") );
				float value = Float.parseFloat( oneresult.substring( oneresult.indexOf(":") + 1, oneresult.length() ) );
				if( value > max )
				{
					max = value;
				}
				result.put( API, value );
			}
			//// PageRank Result ////
			
			//// Extension Result ////
			float max2 = -1;
			Hashtable<String,Float> result2 = new Hashtable<String,Float>();
			for( String onepredict : resultFromExtension )
			{
				//// entry of another fragment ////
				if( onepredict.startsWith( project + "_" + fragmentid + ";" ) == false )
				{
					continue;
				}
				
				String oneresult = onepredict.substring( onepredict.indexOf(";") + 1, onepredict.length() );
				String API = oneresult.substring( 0, oneresult.indexOf(":") );
				float value = Float.parseFloat( oneresult.substring( oneresult.indexOf(":") + 1, oneresult.length() ) );
				if( value > max2 )
				{
					max2 = value;
				}
				result2.put( API, value );
			}
			//// Extension Result ////
			
			//// process ////
			Set<String> APIset = candiAPIwithLabel.keySet();
			for( String API : APIset )
			{
				golden.add( Integer.parseInt( candiAPIwithLabel.get( API ) ) );	
				if( deletedAPI.contains( project + "_" + fragmentid + "_" + API ) == true )
				{
					predict.add( 0 );
					System.out.println( fragmentid + " " + API + " : " + "0" );
				}	
				else
				{
					// Unboxing needs an entry for every candidate API. One without a PageRank
					// result throws here.
					float value1 = result.get(API);
					// Scores are divided by the fragment's best score, e.g. 0.2 and 0.5 become 0.4
					// and 1.0. The top API therefore reaches 1.0 and passes any threshold up to 1.
					// When max is 0, the raw scores are used.
					if( max != 0 )
					{
						value1 = value1 / max;
					}
					
					float value2 = result2.get(API);
					if( max2 != 0 )
					{
						value2 = value2 / max2;
					}
					
					// Both methods have to agree. A high score from only one of them gives 0.
					if( value1 >= threshold && value2 >= threshold) 
					{
						predict.add( 1 );
						System.out.println( fragmentid + " " + API + " : " + "1" );
					}
					else
					{
						predict.add( 0 );
						System.out.println( fragmentid + " " + API + " : " + "0" );
					}
				}			
			}			
			//// process ////
			
			fragmentid ++;
		}	
		//// Recommend for each segment ////
		
		
		//// delete LDA files ////
		FileOperation.delAllFile( System.getProperty("user.dir") + "/lib/LDA/");
		// File.delete removes a directory only when it is empty, so the contents are cleared
		// first. Both paths are relative to the working directory, not to the classpath resources.
		File f = new File( System.getProperty("user.dir") + "/lib/LDA/");
		f.delete();
		
		//// delete PageRank files ////
		FileOperation.delAllFile( System.getProperty("user.dir") + "/lib/pagerank/");
		f = new File( System.getProperty("user.dir") + "/lib/pagerank/");
		f.delete();
			
	}
	
}
