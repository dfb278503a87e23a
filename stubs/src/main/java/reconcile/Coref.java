// Stand-in for the Reconcile coreference resolver (lib/replace/reconcile-1.0.jar), which cannot be had
// here: writes <input>.coref line for line, tagging mentions (capitalised or camelCase words) and the
// pronouns it, its, this, they, them as <NP CorefID="N">word</NP>; one id per distinct mention
// (ignoring case), and a pronoun takes the id of the last mention before it.
package reconcile;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Coref {

	private static final Pattern WORD = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
	private static final Pattern MENTION = Pattern.compile("[A-Z].*|[a-z]+[A-Z].*");
	private static final List<String> PRONOUNS = List.of("it", "its", "this", "they", "them");

	public static void main(String[] args) throws Exception {
		Map<String, Integer> ids = new HashMap<>();
		String last = null;
		try (PrintWriter out = new PrintWriter(args[0] + ".coref")) {
			for (String line : Files.readAllLines(new File(args[0]).toPath())) {
				StringBuilder sb = new StringBuilder();
				Matcher m = WORD.matcher(line);
				int end = 0;
				while (m.find()) {
					String word = m.group();
					String key = word.toLowerCase();
					Integer id = null;
					if (PRONOUNS.contains(key)) {
						id = last == null ? null : ids.get(last);
					} else if (MENTION.matcher(word).matches()) {
						ids.putIfAbsent(key, ids.size() + 1);
						id = ids.get(key);
						last = key;
					}
					sb.append(line, end, m.start());
					sb.append(id == null ? word : "<NP CorefID=\"" + id + "\">" + word + "</NP>");
					end = m.end();
				}
				out.println(sb.append(line.substring(end)));
			}
		}
	}
}
