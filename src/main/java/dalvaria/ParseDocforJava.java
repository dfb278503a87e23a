/*
 * Finds the per-API XML documentation file in lib/javadoc under the working directory and reads
 * the method names from it.
 */
package dalvaria;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseDocforJava {
	
	//API对应的Java文档文件 (可能不存在)
	public File findFile(String API)
	{
		// The file may not exist, and this method does not check.
		return new File(System.getProperty("user.dir") + "/lib/javadoc/" + API.trim() + ".xml");
	}
	
	//type为1时返回文档中全部<method>的name
	public static Vector<String> analysisXML(File file, int type) throws Exception
	{
		Vector<String> result = new Vector<String>();
		// Any type other than 1 gives an empty vector. Every method element in the document
		// counts, and one lacking a name attribute adds an empty string.
		if(type == 1)
		{
			NodeList methods = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("method");
			for(int i=0;i<methods.getLength();i++)
			{
				result.add(((Element) methods.item(i)).getAttribute("name"));
			}
		}
		return result;
	}
}
