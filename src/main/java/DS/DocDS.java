/*
 * Holds one Android documentation entry, a class short name and the method names listed after it.
 */
package DS;

import java.util.Vector;

//一条Android文档记录: 类的短名及其方法名
public class DocDS 
{
	private String name;
	private Vector<String> methods;

	public DocDS(String name, Vector<String> methods)
	{
		this.name = name;
		this.methods = methods;
	}

	public String getName()
	{
		return name;
	}

	public Vector<String> getMethods()
	{
		return methods;
	}
}
