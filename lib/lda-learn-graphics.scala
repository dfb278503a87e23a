// Stanford TMT: learn an LDA model from train.csv (column 1 id, column 2 text)
import scalanlp.io._;
import scalanlp.stage._;
import scalanlp.stage.text._;
import scalanlp.text.tokenize._;
import scalanlp.pipes.Pipes.global._;

import edu.stanford.nlp.tmt.stage._;
import edu.stanford.nlp.tmt.model.lda._;

/**
 * Learns 5 LDA topics from the column 2 text of train.csv, with column 1 as document id. It saves
 * the model to lda-trainresult, then infers per-document topic distributions from it.
 */
val source = CSVFile("train.csv") ~> IDColumn(1);

val tokenizer = {
  SimpleEnglishTokenizer() ~>
  CaseFolder() ~>
  WordsAndNumbersOnlyFilter()
}

val text = {
  source ~>
  Column(2) ~>
  TokenizeWith(tokenizer) ~>
  TermCounter()
}

val dataset = LDADataset(text);

val params = LDAModelParams(numTopics = 5, dataset = dataset,
  topicSmoothing = 0.01, termSmoothing = 0.01);

val modelPath = file("lda-trainresult");

TrainCVB0LDA(params, dataset, output=modelPath, maxIterations=1000);

val model = LoadCVB0LDA(modelPath);
val perDocTopicDistributions = InferCVB0DocumentTopicDistributions(model, dataset);
// The distributions CSV is written inside the model directory, next to the training output.
CSVFile(modelPath, "document-topic-distributions.csv").write(perDocTopicDistributions);
