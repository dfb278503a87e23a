/*
 * Rewrites code lines and text sentences so that object names and coreference mentions are
 * replaced by candidate API names. trainReplaceText writes sentences to a per-project file, runs a
 * coreference jar through the cmd shell, and renames the resulting .coref file to
 * output_<project>.txt. replaceCode maps variables created with "= new <API>" to that API name,
 * then applies a class map loaded from the classpath. replaceText reads tagged and raw sentence
 * resources for the project, pairs them by line index, and appends API-bearing coreference terms
 * to the sentences that mention the same coreference id.
 */
package dalvaria;

import DS.SyncPipe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class Replace {
		
		// 调用Reconcile程序进行相同引用替换
		public static void trainReplaceText(Vector<String> textsen, String project) throws Exception
		{		
			BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("user.dir") + "/lib/replace/input_" + project + ".txt"));
			for(String sen:textsen)
			{
				
				// Collapses runs of spaces so each sentence goes to the external tool with single
				// spacing.
				sen = sen.replaceAll(" +", " ");
				bw.write(sen);
				bw.newLine();
			}
			bw.close();	
			
			String[] command = {"cmd"};	
			Process p = Runtime.getRuntime().exec(command);
			// Both output streams are drained on their own threads so the child process cannot
			// stall on a full pipe.
			new Thread(new SyncPipe(p.getErrorStream(),System.err)).start();
			new Thread(new SyncPipe(p.getInputStream(),System.out)).start();
			PrintWriter stdin = new PrintWriter(p.getOutputStream());
			// The /d switch lets cd change the drive as well as the directory.
			stdin.println("cd /d " + System.getProperty("user.dir") + "/lib/replace/");
			stdin.println("java -Xmx2300m -jar " + System.getProperty("user.dir") + "/lib/replace/reconcile-1.0.jar " + System.getProperty("user.dir") + "/lib/replace/input_" + project + ".txt");
			// Exiting the shell and closing stdin let waitFor return once the jar has finished.
			stdin.println("exit");
			stdin.close();
			p.waitFor();
			
			File ff = new File(System.getProperty("user.dir") + "/lib/replace/input_" + project + ".txt.coref");
			// The external tool writes its result next to the input with a .coref suffix. The file
			// is renamed so that readers find it under the output_ prefix.
			ff.renameTo(new File(System.getProperty("user.dir") + "/lib/replace/output_" + project + ".txt"));				
		}
			
		
		//Replace code
		public Vector<String> replaceCode(Hashtable<String, String> APIcandi, Vector<String> codestate) throws Exception
		{
			Vector<String> newcode = new Vector<String> ();
			
			//按照"="将同一个状态下得不同对象进行类别匹配，然后返回对象名策略
			Hashtable<String, String> allobj = new Hashtable<String, String> ();
			// Only the keys of APIcandi are used here. For each key, a lowercased, space-collapsed
			// line containing "= new <key>" supplies its variable name, which is the last
			// space-separated token before the "=". Example: "List x = new ArrayList();" with key
			// ArrayList maps x to arraylist. A later match for the same variable overwrites the
			// earlier one.
			Set<String> APIset = APIcandi.keySet();
			for(String APIshort:APIset)
			{
				APIshort = APIshort.trim().toLowerCase();
				for(int i=0;i<codestate.size();i++)  //对接口的提取不考虑大小写
				{
					String temp = codestate.get(i).toLowerCase();
					temp = temp.replaceAll(" +", " ");
					if(temp.contains("= new "+APIshort))
					{
						String obj = temp.substring(0,temp.indexOf("= new "+APIshort)).trim();
						if(obj.contains(" "))
						{
							obj = obj.substring(obj.lastIndexOf(" "), obj.length());
							obj = obj.trim();
							allobj.put(obj,APIshort);
						}
						else
						{
							obj = obj.trim();
							allobj.put(obj,APIshort);
						}
					}
				}
			}
			
			// Every line is lowercased, and each "obj." is replaced with "api.", so "x.add(1);"
			// becomes "arraylist.add(1);".
			for(String codes:codestate)
			{				
				codes = codes.toLowerCase();
				Set<String> obj = allobj.keySet();
				for(String oneobj:obj)
				{
					if(codes.contains(oneobj+"."))
					{
						codes = codes.replace(oneobj+".", allobj.get(oneobj)+".");
					}
				}
				
				newcode.add(codes);
			}
			
			//对核对到的对象进行全局关键词替换 
			Hashtable<String,String> needreplace = new Hashtable<String,String> ();
			InputStream is = this.getClass().getResourceAsStream("/lib/classmap.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while((line = br.readLine())!=null)
			{
				// Each classmap line must contain the ",,,,," separator. The text before it is the
				// key, and the text after it is the replacement.
				String front = line.substring(0, line.indexOf(",,,,,"));
				String end = line.substring(line.indexOf(",,,,,")+5,line.length());
				needreplace.put(front, end);
			}
			br.close();
			//特殊需求，有的代码是original treemap,有的是original treeset
			String allmerge = newcode.toString();
			// The test runs on the joined text of all lines. If both treemap and treeset appear,
			// treeset wins because it is stored last.
			if(allmerge.contains("original") && allmerge.contains("treemap"))
			{
				needreplace.put("original", "treemap");
			}
			if(allmerge.contains("original") && allmerge.contains("treeset"))
			{
				needreplace.put("original", "treeset");
			}
			Vector<String> finalresult = new Vector<String> ();
			
			Set<String> keyset = needreplace.keySet();
			for(String onecode:newcode)
			{
				// At most one key is replaced per line: the first key, in Hashtable order, that
				// appears as " key." or at the start as "key.". The label ensures that each input
				// line yields exactly one output line.
				int label = 0;
				for(String key:keyset) 
				{
					if(onecode.contains(" "+key+"."))
					{
						onecode = onecode.replace(" "+key+".", " "+needreplace.get(key)+".");
						finalresult.add(onecode);
						label = 1;
						break;
					}
					else if(onecode.startsWith(key+"."))
					{
						onecode = onecode.replace(key+".", needreplace.get(key)+".");
						finalresult.add(onecode);
						label = 1;
						break;
					}
				}
				
				if(label == 0)
				{
					finalresult.add(onecode);
				}
			}
			
			return finalresult;
		}
		
		//Replace text
		public Vector<String> replaceText(Hashtable<String, String> APIcandi, Vector<String> alltext, String project) throws Exception
		{
			Vector<String> result = new Vector<String> ();
			
			Vector<String> tagedsen = new Vector<String> ();
			// Reads classpath resources, not the files written by trainReplaceText. Line i of the
			// output resource must be the tagged form of line i of the input resource.
			InputStream is = this.getClass().getResourceAsStream("/lib/output_" + project + ".txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String s = "";
			while((s=br.readLine())!=null)
			{
				tagedsen.add(s);
			}
			br.close();
			
			Vector<String> rawsen = new Vector<String> ();
			is = this.getClass().getResourceAsStream("/lib/input_"+project+".txt");
			br = new BufferedReader(new InputStreamReader(is));
			s = "";
			while((s=br.readLine())!=null)
			{
				rawsen.add(s);
			}
			br.close();
			// 输入原始文本和匹配对文本		
			
			//提取单词和相应的编号
			Hashtable<String,String> termid = new Hashtable<String, String> ();
			for(String onesen:tagedsen)
			{
				if(onesen.contains("CorefID="))
				{
					// Each piece after CorefID= that starts with a quote yields an id up to the
					// next quote. Its term is the text after the first ">", ending at "<" if
					// present, otherwise at the first space, otherwise at the end. Example:
					// "3">list</NP> gives term list with id 3. A repeated term keeps the last id
					// seen.
					String[] split = onesen.split("CorefID=");
					for(String onesplit:split)
					{
						if(onesplit.startsWith("\""))
						{
							String id = onesplit.substring(1,onesplit.length());
							id = id.substring(0,id.indexOf("\""));
							String term = "";
							if(onesplit.contains("<"))
							{
								term = onesplit.substring(onesplit.indexOf(">")+1, onesplit.indexOf("<"));
							}
							else if(onesplit.contains(" "))
							{
								term = onesplit.substring(onesplit.indexOf(">")+1, onesplit.indexOf(" "));
							}
							else term = onesplit.substring(onesplit.indexOf(">")+1, onesplit.length());
							termid.put(term.toLowerCase(), id);
						}
					}
				}
			}
		
			//找出待替换的文本编码
			Vector<String> APIs = new Vector<String> ();
			Set<String> caniAPI = APIcandi.keySet();
			for(String onecanAPI:caniAPI)
			{
				onecanAPI = onecanAPI.toLowerCase();
				APIs.add(onecanAPI);
			}
			Vector<String> value = new Vector<String> ();
			Hashtable<String,String> seletedterm = new Hashtable<String,String> ();
			Set<String> keyset = termid.keySet();
			for(String onekey:keyset) //找出待替换的key,下面需要找到这些key及相应的文本，再引入新的文本
			{
				for(String oneAPI:APIs)
				{
					// A term is selected when it contains any lowercased candidate name as a
					// substring. Its id is added once per matching name, so value may hold
					// repeats.
					if(onekey.contains(oneAPI))
					{
						seletedterm.put(onekey, termid.get(onekey));
						value.add(termid.get(onekey));
					}
				}
			}
			for(String onesen:alltext)
			{
				int label = 0;
				for(int i=0;i<rawsen.size();i++)
				{
					// A sentence is paired with the first raw line equal to it, and the tagged
					// line at the same index is used.
					if(onesen.equals(rawsen.get(i)))
					{
						String tagsen = tagedsen.get(i);
						String newsen = rawsen.get(i);
						for(String onevalue:value)
						{
							String needcontain = "CorefID=\""+onevalue+"\"";
							String onekey = "";
							// Looks up a selected term that carries this id, taking the first one
							// found in iteration order.
							Iterator<String> it = seletedterm.keySet().iterator();
							while(it.hasNext()) 
							{
								String ee = it.next();
								String val = seletedterm.get(ee);
								if (val.equals(onevalue)) 
								{
									onekey = ee;
									break;
								}
							}
							// The term is appended only when the tagged sentence uses the id
							// without spelling out the term. Example: "it is sorted", whose "it"
							// carries id 3, becomes "it is sorted treemap ". Sentences with no raw
							// match pass through unchanged.
							if(tagsen.contains(needcontain) && !tagsen.contains(onekey))
							{
								newsen = newsen + " "+onekey+" ";
							}
						}
						result.add(newsen);
						label = 1;
						break;
					}
				}
				if(label == 0)
				{
					result.add(onesen);
				}
			}
			return result;
		}
	
}
