/*
 * Gathers a fragment's candidate APIs from dataset rows. It then splits the fragment into text
 * sentences and code statements, rewrites each group with Replace, and maps every rewritten piece
 * to its position.
 */
package dalvaria;

import DS.MatchDS;

import java.util.Hashtable;
import java.util.Vector;

public class Find {
	
	//找出片段的全部候选API及其标注 (APIshort -> label)
	public static Hashtable<String, String> findCandiAPI(Vector<MatchDS> AllIns, String fragment)
	{
		Hashtable<String, String> candi = new Hashtable<String, String>();
		for(MatchDS ins:AllIns)
		{
			// Only the row content is trimmed, so the caller must pass an already trimmed
			// fragment. If two rows share an APIshort, the label of the later row wins.
			if(ins.getContent().trim().equals(fragment))
			{
				candi.put(ins.getAPIshort(), ins.getLabel());
			}
		}
		return candi;
	}
	
	//将片段切分为文本句子(. ! ?)和代码语句(; { }), 分别做指代替换和对象替换, 返回每个结果及其位置(文本在前, 代码在后)
	public static Hashtable<String, Integer> findReplacedTextandCodeSplit(String fragment, Hashtable<String, String> candi, String project) throws Exception
	{
		Vector<String> text = new Vector<String>();
		Vector<String> code = new Vector<String>();
		// Splits after . ! ? ; { or } only where whitespace follows, and the lookbehind keeps the
		// mark on its piece: "Call foo(). int x = 1; }" gives "Call foo().", "int x = 1;" and "}".
		String[] pieces = fragment.split("(?<=[.!?;{}])\\s+");
		for(String piece:pieces)
		{
			piece = piece.replaceAll(" +", " ").trim();
			if(piece.endsWith(";") || piece.endsWith("{") || piece.endsWith("}"))
			{
				code.add(piece);
			}
			else if(!piece.isEmpty())
			{
				text.add(piece);
			}
		}
		
		Replace re = new Replace();
		Vector<String> newtext = re.replaceText(candi, text, project);
		Vector<String> newcode = re.replaceCode(candi, code);
		Hashtable<String, Integer> result = new Hashtable<String, Integer>();
		for(int i=0;i<newtext.size();i++)
		{
			result.put(newtext.get(i), i);
		}
		for(int i=0;i<newcode.size();i++)
		{
			// Code positions continue after the text ones, so 2 texts and 3 code pieces give 0,1
			// and 2,3,4. A piece equal to an earlier one overwrites it with the later index, so
			// the table can hold fewer entries than pieces.
			result.put(newcode.get(i), newtext.size() + i);
		}
		return result;
	}
}
