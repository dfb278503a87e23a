/*
 * Runs LDA topic modelling on a list of text instances and turns its output files into ranking
 * scores. runLDA writes each instance as a numbered line of lib/LDA/<project>/train.csv, runs the
 * tmt jar on a Scala script through a cmd shell, and reads back the per-document topic rows. The
 * other static methods reread that project folder's training output: getTopTerm and
 * getResultFromTopic open files under lda-trainresult/01000, while selectTopicDistribution and
 * calculateSimi work on the document-topic rows. Every path is built from the user.dir property,
 * so the calls depend on the process working directory.
 */
package utility;

import DS.SyncPipe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class LDA {

	/**
	 * 对所有实例执行LDA并返回文档-topic分布
	 */
	public static Vector<String> runLDA(Vector<Vector<String>> allinstance,String project) throws Exception {
		// The project folder is created if absent and then emptied, so results from an earlier run
		// cannot be read back as this run's output.
		File f = new File(System.getProperty("user.dir") + "/lib/LDA/" + project + "/");
		if (!f.exists()) {
			f.mkdirs();
		}
		FileOperation.delAllFile(System.getProperty("user.dir") + "/lib/LDA/" + project + "/");
		Vector<String> allins = new Vector<String>();
		for (int i = 0; i < allinstance.size(); i++) {
			// Each inner vector is flattened with its toString, so a token list ["a","b"] becomes
			// the text "[a, b]" before StringProcess cleans it.
			allins.add(allinstance.get(i).toString());
		}
		PrepareLDAdata(allins, project);
		LDA lda = new LDA();
		lda.PreformLDA(project);
		Vector<String> distribution = lda.ParseLDAResult(project);
		return distribution;
	}
	
	//指定topic数和α、β
	public static Vector<String> runLDA(Vector<Vector<String>> allinstance,String project,int topicnum,float a,float b) throws Exception {
		File f = new File(System.getProperty("user.dir") + "/lib/LDA/" + project + "/");
		if (!f.exists()) {
			f.mkdirs();
		}
		FileOperation.delAllFile(System.getProperty("user.dir") + "/lib/LDA/" + project + "/");
		Vector<String> allins = new Vector<String>();
		for (int i = 0; i < allinstance.size(); i++) {
			allins.add(allinstance.get(i).toString());
		}
		PrepareLDAdata(allins, project);
		// Unlike the one-argument overload, this path rewrites the shared template
		// lib/lda-learn.scala rather than the per-project classpath script.
		PreformLDA(project,topicnum,a,b);
		LDA lda = new LDA();
		Vector<String> distribution = lda.ParseLDAResult(project);
		return distribution;
	}
	
	//将处理完的数据写入csv文件
	public static void PrepareLDAdata(Vector<String> allins, String project) throws Exception {
		BufferedWriter bw = new BufferedWriter(
				new FileWriter(System.getProperty("user.dir") + "/lib/LDA/" + project + "/train.csv"));
		for (int i = 0; i < allins.size(); i++) {
			String content = allins.get(i);
			// The zero-based position is written as the first field; selectTopicDistribution later
			// matches result rows by this leading "index," prefix.
			bw.write(i + ",");
			StringProcess sp = new StringProcess();
			String needwr = sp.convertStringToVectorNoSplitKeepSeq(content);
			bw.write(needwr.trim());
			bw.newLine();
		}
		bw.close();
	}

	//执行LDA操作
	public void PreformLDA(String project) throws Exception {
		String[] command = new String[] { "cmd" };
		Process p = Runtime.getRuntime().exec(command);
		// Both output streams of the child shell are drained on their own threads, so the child is
		// not stalled on a full pipe while waitFor blocks.
		new Thread(new SyncPipe(p.getErrorStream(), System.err)).start();
		new Thread(new SyncPipe(p.getInputStream(), System.out)).start();
		PrintWriter stdin = new PrintWriter(p.getOutputStream());
		// Changing into the project folder makes it the jar's working directory; ParseLDAResult
		// and getResultFromTopic look for lda-trainresult there.
		stdin.println("cd /d " + System.getProperty("user.dir") + "/lib/LDA/" + project + "/");
		stdin.println("@echo off");
		BufferedWriter bw = new BufferedWriter(
				new FileWriter(System.getProperty("user.dir") + "/lib/LDA/" + project + "/s.scala"));
		// The per-project script comes from the classpath resource /lib/lda-learn-<project>.scala;
		// each line is trimmed as it is copied into s.scala.
		InputStream is = this.getClass().getResourceAsStream("/lib/lda-learn-" + project + ".scala");
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		while ((line = br.readLine()) != null) {
			bw.write(line.trim());
			bw.newLine();
		}
		br.close();
		bw.close();
		// The PrintWriter has no autoflush, so these commands reach the shell when stdin is closed
		// below, after s.scala is already fully written.
		stdin.println("java -Xmx1000m -jar " + System.getProperty("user.dir") + "/lib/tmt-0.4.0.jar " + System.getProperty("user.dir") + "/lib/LDA/" + project + "/s.scala");
		stdin.println("exit");
		stdin.close();
		// Blocks until the shell exits on the "exit" command, which happens after the jar run
		// finishes, so the result files exist when this returns.
		p.waitFor();
	}
	
	//根据topic数目执行LDA操作
	public static void PreformLDA(String project,int topicnum,float a,float b) throws Exception{
		Vector<String> allcontent = new Vector<String>();
		BufferedReader br = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/lib/lda-learn.scala"));
		String line = "";
		while((line = br.readLine()) != null){
			allcontent.add(line);
		}
		br.close();
		BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("user.dir") + "/lib/lda-learn_1.scala"));
		for(String content:allcontent){
			// Only exact matches are replaced, including the two leading spaces on the smoothing
			// line; if the template differs, the defaults of 30 topics and 0.01 smoothing stay in
			// the file.
			if(content.equals("val params = LDAModelParams(numTopics = 30, dataset = dataset,")){
				bw.write("val params = LDAModelParams(numTopics = " + topicnum + ", dataset = dataset,");
			}
			else if(content.equals("  topicSmoothing = 0.01, termSmoothing = 0.01);")){
				// Here a sets topicSmoothing and b sets termSmoothing, printed with Java float
				// formatting, for example 0.1 becomes "0.1".
				bw.write("  topicSmoothing = " + a + ", termSmoothing = " + b + ");");
			}
			else{
				bw.write(content);
			}
			bw.newLine();
		}
		bw.close();
		String[] command = new String[] { "cmd" };
		Process p = Runtime.getRuntime().exec(command);
		new Thread(new SyncPipe(p.getErrorStream(), System.err)).start();
		new Thread(new SyncPipe(p.getInputStream(), System.out)).start();
		PrintWriter stdin = new PrintWriter(p.getOutputStream());
		stdin.println("cd /d " + System.getProperty("user.dir") + "/lib/LDA/" + project + "/");
		stdin.println("java -Xmx1000m -jar " + System.getProperty("user.dir") + "/lib/tmt-0.4.0.jar "+ System.getProperty("user.dir")+"/lib/lda-learn_1.scala");
		stdin.println("exit");
		stdin.close();
		p.waitFor();
	}

	//解析LDA执行后生成的文件
	public Vector<String> ParseLDAResult(String project) throws Exception {
		Vector<String> distribution = new Vector<String>();
		// Each line is returned unchanged, in file order, including any header line the file
		// contains.
		BufferedReader br = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/lib/LDA/" + project + "/lda-trainresult/document-topic-distributions.csv"));
		String s = "";
		while ((s = br.readLine()) != null) {
			distribution.add(s);
		}
		br.close();
		return distribution;
	}

	
	public static Hashtable<Integer,String> getTopTerm(String project) throws Exception{
		Hashtable<Integer,String> topTerm = new Hashtable<Integer,String>();
		Vector<String> all = new Vector<String>();
		BufferedReader br = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/lib/LDA/" + project + "/lda-trainresult/01000/summary.txt"));
		String s = "";
		while((s = br.readLine()) != null){
			if(!s.trim().isEmpty()){
				all.add(s.trim());
			}
		}
		br.close();
		// Topic headings are matched with two-digit numbers, so i = 3 searches for "Topic 03"
		// through "Topic 04", and i = 9 searches for "Topic 09" through "Topic 10".
		for(int i = 0;i < 30;i++){	//只遍历30个topic
			StringBuilder sb = new StringBuilder();
			String top = i + "";
			if(i < 10){
				top = 0 + "" + i;
			}
			String bottom = (i + 1) + "";
			if(i+1 < 10){
				bottom = 0 + "" + (i+1);
			}
			int front = -1;
			int end = -1;
			for(int j = 0;j < all.size();j++){	//确定该topic的位置
				if(all.get(j).startsWith("Topic " + top)){
					front = j;
				}
				if(all.get(j).startsWith("Topic " + bottom)){
					end = j;
				}
			}
			// The last topic in the file has no following heading, so its block runs to the end of
			// the list.
			if(front != -1 && end == -1){	//最后一个topic后面没有topic
				end = all.size();
			}
			if(front < end){
				List<String> oneTopTerm = all.subList(front, end);
				for(String oneline : oneTopTerm){	//遍历该topic的所有独立词
					if(oneline.contains("\t")){
						// Only lines with a tab count as term lines; the text before the first tab
						// is kept, with a space on each side.
						String term = oneline.substring(0,oneline.indexOf("\t"));
						sb.append(" " + term + " ");
					}
				}
				topTerm.put(i, sb.toString());
			}
		}
		return topTerm;
	}
	
	//计算一个片段对所有topic的分布，与KL的计算有关
	public static Vector<String> selectTopicDistribution(Vector<String> sentenceInTutorial, Vector<String> topicDistribution,Vector<String> allsentence){
		Vector<String> result = new Vector<String>();
		for(String onesen : allsentence){
			int id = -1;
			for(int i = 0;i < sentenceInTutorial.size();i++){
				// The first equal string decides the id; a sentence absent from sentenceInTutorial
				// keeps id -1.
				if(sentenceInTutorial.get(i).equals(onesen)){
					id = i;
					break;
				}
			}
			int label = 0;
			for(String dis : topicDistribution){
				// Every row with a matching prefix is added, so a single sentence can contribute
				// more than one row.
				if(dis.startsWith(id + ",")){
					result.add(dis);
					label = 1;
				}
			}
			
			if(label == 0){
				//如果有问题的片段id找不到对应
				StringBuilder sb = new StringBuilder();
				sb.append(id + ",");
				// The fallback row is the id plus 30 zero values (29 "0.0," entries and a final
				// "0.0"), matching the 30 topics used elsewhere.
				for(int i = 0;i < 29;i++){
					sb.append("0.0,");
				}
				sb.append("0.0");
				result.add(sb.toString());
			}
		}
		return result;
	}
	
	
	public static float calculateSimi(String aim,String needrank){
		float simi = 0;
		// The leading id field is dropped from both rows before parsing, so only topic weights are
		// compared.
		aim = aim.substring(aim.indexOf(",") + 1, aim.length());
		needrank = needrank.substring(needrank.indexOf(",") + 1, needrank.length());
		Vector<Float> dis1 = new Vector<Float>();
		Vector<Float> dis2 = new Vector<Float>();
		String[] split1 = aim.split(",");
		for(int i = 0;i < split1.length;i++){
			dis1.add(Float.parseFloat(split1[i]));
		}
		String[] split2 = needrank.split(",");
		for(int i = 0;i < split2.length;i++){
			dis2.add(Float.parseFloat(split2[i]));
		}
		Vector<Float> dis3 = new Vector<Float>();
		if(dis1.size() == dis2.size()){
			for(int i = 0;i < dis1.size();i++){
				dis3.add((dis1.get(i) + dis2.get(i))/2);
			}
		}
		// The score is half of KL(p, m) plus half of KL(q, m), where m is the element-wise
		// midpoint. For p = (1,0) and q = (0,1), m = (0.5,0.5), giving 0.5·ln2 + 0.5·ln2 ≈ 0.693.
		// If the two rows differ in length, dis3 stays empty, both KL calls return 0, and so does
		// the score.
		simi = (float) ((0.5)*KL(dis1,dis3) + (0.5)*KL(dis2,dis3));
		return simi;
	}
	
	/**
	 * 计算两个片段之间KL散度
	 */
	public static float KL(Vector<Float> dis1, Vector<Float> dis2){
		float result = 0;
		if(dis1.size() == dis2.size()){
			for(int i = 0;i < dis1.size();i++){
				float f= dis1.get(i);
				f = Math.abs(f);
				float ff = dis2.get(i);
				ff = Math.abs(ff);
				if(f != 0){
					result+=f*Math.log(f/ff);
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * 根据对应topic排序
	 */
	public static Hashtable<String,Float> getResultFromTopic(String project,int fragmentid,Hashtable<String,String> candiAPIwithLabel,Vector<String> topicDis) throws Exception{
		//得到API的LDA分布
		Hashtable<String,Vector<String>> APIDis = new Hashtable<String,Vector<String>>();
		Hashtable<String,Integer> termid = new Hashtable<String,Integer>();
		BufferedReader br = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/lib/LDA/" + project + "/lda-trainresult/01000/term-index.txt"));
		String singleterm = "";
		int id = 0;
		while((singleterm = br.readLine()) != null){
			// The zero-based line number of a term in term-index.txt is its column index in the
			// topic-term rows read below.
			termid.put(singleterm.trim(), id);
			id++;
		}
		br.close();
		Vector<String> topicterm = new Vector<String>();
		InputStream in = new GZIPInputStream(new FileInputStream(System.getProperty("user.dir") + "/lib/LDA/" + project + "/lda-trainresult/01000/topic-term-distributions.csv.gz"));
		Scanner sc = new Scanner(in);
		while(sc.hasNextLine()){
			topicterm.add(sc.nextLine());
		}
		sc.close();
		Vector<Float> sumtopicterm = new Vector<Float>();
		for(String onetopicterm : topicterm){
			float sum = 0;
			String[] arr = onetopicterm.split(",");
			for(String s: arr){
				sum += Float.parseFloat(s);
			}
			// One sum is kept per topic row, so dividing a cell by it normalises that topic's
			// weights over the whole vocabulary.
			sumtopicterm.add(sum);
		}
		Set<String> APIset = candiAPIwithLabel.keySet();
		for(String oneAPI:APIset){
			String APIlong = oneAPI;
			if(APIlong.contains(".")){
				// An API name is reduced to the text after its last dot and before "(", so
				// "List.add(int)" becomes "add". It is then lowercased and passed through
				// Stemmer.porterstem to match vocabulary terms.
				APIlong = APIlong.substring(APIlong.lastIndexOf(".") + 1, APIlong.length());
			}
			if(APIlong.contains("(")){
				APIlong = APIlong.substring(0, APIlong.indexOf("("));
			}
			Stemmer s = new Stemmer();
			String API = s.porterstem(APIlong.toLowerCase());
			if(termid.keySet().contains(API)){
				int ind = termid.get(API);
				Vector<String> dis = new Vector<String>();
				for(String onetopicterm:topicterm){
					String[] arr = onetopicterm.split(",");
					// The API's distribution holds one entry per topic, taken from its term column
					// in every topic row.
					dis.add(arr[ind]);
				}
				APIDis.put(oneAPI, dis);
			}
			
		}
		//找到当前片段与每个topic相关性
		Hashtable<String,Float> rankedAPI = new Hashtable<String,Float>();
		// The fragment's row is selected by its position in topicDis, not by the id prefix stored
		// in the row.
		String dis = topicDis.get(fragmentid);
		dis = dis.substring(dis.indexOf(",") + 1,dis.length());
		String[] arraim = dis.split(",");
		for(String oneAPI:APIset){
			float sum = 0;
			if(APIDis.keySet().contains(oneAPI)){
				Vector<String> arr = APIDis.get(oneAPI);
				if(arraim.length == arr.size()){
					for(int i = 0;i < arr.size();i++){
						float value1 = Float.parseFloat(arraim[i]);
						float value2 = Float.parseFloat(arr.get(i))/sumtopicterm.get(i);
						// The score adds, over all topics, the fragment's topic weight times the
						// API term's normalised weight in that topic. APIs not found in the
						// vocabulary, or whose lengths differ, keep 0.
						sum+=value1*value2;
					}
				}
			}
			rankedAPI.put(oneAPI,sum);
		}
		//对得分做对数变换
		Hashtable<String,Float> rerankedAPI = new Hashtable<String,Float>();
		Set<String> keys = rankedAPI.keySet();
		for(String onekey:keys){
			float value = rankedAPI.get(onekey);
			// log1p(1 + v) equals ln(2 + v), so a score of 0 maps to about 0.693 and every
			// transformed score is at least that for non-negative sums.
			float revalue = (float) Math.log1p(1+value);
			rerankedAPI.put(onekey,revalue);
		}
		return rerankedAPI;
	}
	
	
	
}
