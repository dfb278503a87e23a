/*
 * Loads the Android documentation list from the classpath resource /lib/androiddoc.txt into DocDS
 * entries, one per non-blank line.
 */
package dalvaria;

import DS.DocDS;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

public class ParseDocforAndroid {
	
	//读取Android文档: 每行一个类, "类名 方法名 方法名 ..."
	public static Vector<DocDS> runParseDoc() throws Exception
	{
		Vector<DocDS> alldoc = new Vector<DocDS>();
		InputStream is = ParseDocforAndroid.class.getResourceAsStream("/lib/androiddoc.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		while((line = br.readLine()) != null)
		{
			// Trimming first makes a blank line a single empty token, which is skipped; "View draw
			// invalidate" gives the name View and methods draw and invalidate.
			String[] split = line.trim().split(" +");
			if(!split[0].isEmpty())
			{
				alldoc.add(new DocDS(split[0], new Vector<String>(Arrays.asList(split).subList(1, split.length))));
			}
		}
		br.close();
		return alldoc;
	}
}
