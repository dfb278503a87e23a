/*
 * Holds one dataset row: a fragment's content plus one candidate API in short and long form, its
 * type and its label. Find pairs the short name with the label for rows whose content equals a
 * fragment.
 */
package DS;

//一条数据集记录: 片段内容及其一个候选API和标注
public class MatchDS 
{
	private int id;
	private String title;
	private String subtitle;
	private String content;
	/**
	 * Used as the candidate key, which Evaluate later trims and compares exactly with
	 * documentation class names.
	 */
	private String APIshort;
	private String APIlong;
	private String APItype;
	private String label;

	public MatchDS(int id, String title, String subtitle, String content, String APIshort, String APIlong, String APItype, String label)
	{
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.content = content;
		this.APIshort = APIshort;
		this.APIlong = APIlong;
		this.APItype = APItype;
		this.label = label;
	}

	public String getContent()
	{
		return content;
	}

	public String getAPIshort()
	{
		return APIshort;
	}

	public String getAPIlong()
	{
		return APIlong;
	}

	public String getLabel()
	{
		return label;
	}
}
