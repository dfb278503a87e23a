/*
 * Turns a comma-separated file of records into MatchDS objects and offers helpers over the parsed
 * list. ParseRawData reads every line, joins continuation lines into records that each begin with
 * a comma-led line, and then peels fields off both ends of each record, using deletequote to strip
 * surrounding quotes. ExtractAllAPI and ExtractAllSegment then gather the distinct trimmed APIlong
 * and content values, in the order they are first seen.
 */
package dalvaria;

import DS.MatchDS;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

public class ParseInfo {
	public static Vector<MatchDS> ParseRawData(String path) throws Exception
	{
		Vector<MatchDS> allmatch = new Vector<MatchDS> ();
		BufferedReader br = new BufferedReader(new FileReader(path));
		
		//读取全部
		String s ="";
		Vector<String> allsen = new Vector<String> ();
		while((s=br.readLine())!=null)
		{
			allsen.add(s);
		}
		br.close();
		
		//组合错开的指令
		Vector<String> allins = new Vector<String> ();
		String instance = "";
		for(int i=0;i<allsen.size();i++)
		{
			String line = allsen.get(i);
			// readLine has already removed line terminators, so this only strips stray CR or LF
			// characters left inside the text.
			line = line.replaceAll("(\r\n|\r|\n|\n\r)", "");
			// A trimmed line that starts with a comma begins a new record, and the text collected
			// so far is flushed. Any other line is appended with a trailing space, so wrapped
			// records are joined back together.
			if(line.trim().startsWith(","))
			{
				allins.add(instance);
				instance = "";
				instance = instance + line +" ";
			}
			if(!line.trim().startsWith(","))
			{
				instance = instance + line +" ";
			}
		}
		// Flushes the last record. The first entry holds whatever came before the first comma-led
		// line, which is empty when the file starts with one.
		allins.add(instance);
		allins.remove(0);  //删除第一个空白行
		
		for(int i=0;i<allins.size();i++)
		{
			String ins = allins.get(i).trim();
			// Drops the leading comma. Title and subtitle are taken from the front and the last
			// four fields from the back, so the content left in the middle may itself contain
			// commas. Example: T,S,"a, b",Foo(int),java.Foo(int),class,1 gives label 1, type
			// class, APIlong java.Foo(int), APIshort Foo(int) and content "a, b.
			ins = ins.substring(1,ins.length());
			String title = ins.substring(0,ins.indexOf(","));
			ins = ins.substring(ins.indexOf(",")+1,ins.length());
			String subtitle = ins.substring(0,ins.indexOf(","));
			ins = ins.substring(ins.indexOf(",")+1,ins.length());
			String label = ins.substring(ins.lastIndexOf(",")+1,ins.length());
			ins = ins.substring(0,ins.lastIndexOf(","));
			String APItype = ins.substring(ins.lastIndexOf(",")+1,ins.length());
			ins = ins.substring(0,ins.lastIndexOf(","));
			String APIlong = ins.substring(ins.lastIndexOf(",")+1,ins.length());
			ins = ins.substring(0,ins.lastIndexOf(","));
			String APIshort = ins.substring(ins.lastIndexOf(",")+1,ins.length());
			// Also cuts the single character just before the comma. In the example that is the
			// closing quote, which leaves "a, b for deletequote to finish.
			ins = ins.substring(0,ins.lastIndexOf(",")-1);
			
			//处理引号问题
			title = deletequote(title);
			subtitle = deletequote(subtitle);
			ins= deletequote(ins);
			APIshort = deletequote(APIshort);
			// Keeps only the name before any parameter list, so Foo(int) becomes Foo and
			// java.Foo(int) becomes java.Foo.
			if(APIshort.contains("("))
				APIshort = APIshort.substring(0, APIshort.indexOf("("));
			APIlong = deletequote(APIlong);
			if(APIlong.contains("("))
				APIlong = APIlong.substring(0, APIlong.indexOf("("));
			APItype = deletequote(APItype);
			
			// The record's position in the parsed list becomes its id.
			MatchDS matchins = new MatchDS(i,title,subtitle,ins,APIshort,APIlong,APItype,label);
			allmatch.add(matchins);
		}
		return allmatch;
	}
	
	//提取所有不重名的API long
	public static Vector<String> ExtractAllAPI(Vector<MatchDS> allins)
	{
		Vector<String> allAPI = new Vector<String> ();
		
		for(int i=0;i<allins.size();i++)
		{
			// Values are compared after trimming. Vector.contains keeps only the first occurrence.
			String APIlong = allins.get(i).getAPIlong().trim(); 
			if(!allAPI.contains(APIlong))
			{
				allAPI.add(APIlong);
			}
		}
		return allAPI;
	}
	
	//提取所有不重复句子
	public static Vector<String> ExtractAllSegment(Vector<MatchDS> allins)
	{
		Vector<String> allContent = new Vector<String> ();
		
		for(int i=0;i<allins.size();i++)
		{
			String content = allins.get(i).getContent().trim();
			if(!allContent.contains(content))
			{
				allContent.add(content);
			}
		}
		return allContent;
	}
	
	public static String deletequote(String s)
	{
		// Removes at most one leading and one trailing double quote, each independently, and trims
		// both before and after, so "abc becomes abc.
		s=s.trim();
		String result = ""; 
		if(s.startsWith("\"")&&s.endsWith("\""))
			result = s.substring(1,s.length()-1);
		else if(s.startsWith("\"")&&!s.endsWith("\""))
			result = s.substring(1,s.length());
		else if(!s.startsWith("\"")&&s.endsWith("\""))
			result = s.substring(0,s.length()-1);
		else result = s;
		result = result.trim();
		return result;
	}
}
