// Stand-in for Stanford TMT 0.4.0 (lib/tmt-0.4.0.jar), which cannot be had here: reads from the
// training script the input CSV, its id and text columns, numTopics, topicSmoothing, termSmoothing,
// maxIterations and the output folder, trains LDA with MALLET, and writes the files FRAPT reads.
package tmt;

import cc.mallet.pipe.Noop;
import cc.mallet.topics.ParallelTopicModel;
import cc.mallet.topics.TopicAssignment;
import cc.mallet.types.Alphabet;
import cc.mallet.types.FeatureSequence;
import cc.mallet.types.Instance;
import cc.mallet.types.InstanceList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class TrainLDA {

	public static void main(String[] args) throws Exception {
		// The script is never executed; only the first regex match of each setting is read, so any
		// tokenizer, filter or other step written in it is ignored. Stanford TMT, by contrast,
		// runs such a script as Scala code.
		String script = Files.readString(new File(args[0]).toPath());
		File input = new File(find(script, "CSVFile\\(\"([^\"]+)\"\\)"));
		int idColumn = Integer.parseInt(find(script, "IDColumn\\((\\d+)\\)"));
		int textColumn = Integer.parseInt(find(script, "\\bColumn\\((\\d+)\\)"));
		int numTopics = Integer.parseInt(find(script, "numTopics\\s*=\\s*(\\d+)"));
		double topicSmoothing = Double.parseDouble(find(script, "topicSmoothing\\s*=\\s*([0-9.Ee+-]+)"));
		double termSmoothing = Double.parseDouble(find(script, "termSmoothing\\s*=\\s*([0-9.Ee+-]+)"));
		int maxIterations = Integer.parseInt(find(script, "maxIterations\\s*=\\s*(\\d+)"));
		File output = new File(find(script, "file\\(\"([^\"]+)\"\\)"));

		Alphabet alphabet = new Alphabet();
		InstanceList instances = new InstanceList(new Noop(alphabet, null));
		for (String line : Files.readAllLines(input.toPath())) {
			String[] columns = line.split(",", -1);
			FeatureSequence tokens = new FeatureSequence(alphabet);
			for (String token : columns[textColumn - 1].toLowerCase().split("[^\\p{L}\\p{N}]+")) {
				if (!token.isEmpty()) {
					tokens.add(token);
				}
			}
			instances.add(new Instance(tokens, null, columns[idColumn - 1], null));
		}

		Logger.getLogger("cc.mallet").setLevel(Level.OFF);
		ParallelTopicModel model = new ParallelTopicModel(numTopics, numTopics * topicSmoothing, termSmoothing);
		model.setRandomSeed(1);
		model.setNumThreads(1);
		model.setNumIterations(maxIterations);
		model.setTopicDisplay(0, 0);
		model.addInstances(instances);
		model.estimate();

		File last = new File(output, String.format("%05d", maxIterations));
		last.mkdirs();
		try (PrintWriter out = new PrintWriter(new File(output, "document-topic-distributions.csv"))) {
			for (int d = 0; d < instances.size(); d++) {
				StringBuilder sb = new StringBuilder(instances.get(d).getName().toString());
				for (double p : model.getTopicProbabilities(d)) {
					sb.append(",").append(p);
				}
				out.println(sb);
			}
		}

		int vocabulary = alphabet.size();
		double[][] topicTerm = new double[numTopics][vocabulary];
		for (TopicAssignment assignment : model.getData()) {
			FeatureSequence tokens = (FeatureSequence) assignment.instance.getData();
			for (int p = 0; p < tokens.getLength(); p++) {
				topicTerm[assignment.topicSequence.getIndexAtPosition(p)][tokens.getIndexAtPosition(p)]++;
			}
		}
		try (PrintWriter out = new PrintWriter(new File(last, "term-index.txt"))) {
			for (int w = 0; w < vocabulary; w++) {
				out.println(alphabet.lookupObject(w));
			}
		}
		try (PrintWriter out = new PrintWriter(new GZIPOutputStream(new FileOutputStream(new File(last, "topic-term-distributions.csv.gz"))))) {
			for (double[] counts : topicTerm) {
				StringBuilder sb = new StringBuilder();
				for (int w = 0; w < vocabulary; w++) {
					sb.append(w == 0 ? "" : ",").append(counts[w] + termSmoothing);
				}
				out.println(sb);
			}
		}
		try (PrintWriter out = new PrintWriter(new File(last, "summary.txt"))) {
			for (int k = 0; k < numTopics; k++) {
				out.println(String.format("Topic %02d", k));
				double[] counts = topicTerm[k];
				List<Integer> terms = new ArrayList<>();
				for (int w = 0; w < vocabulary; w++) {
					if (counts[w] > 0) {
						terms.add(w);
					}
				}
				terms.sort((a, b) -> Double.compare(counts[b], counts[a]));
				for (int w : terms.subList(0, Math.min(20, terms.size()))) {
					out.println(alphabet.lookupObject(w) + "\t" + (counts[w] + termSmoothing));
				}
				out.println();
			}
		}
	}

	private static String find(String script, String regex) {
		Matcher m = Pattern.compile(regex).matcher(script);
		if (!m.find()) {
			throw new IllegalArgumentException("script lacks " + regex);
		}
		return m.group(1);
	}
}
