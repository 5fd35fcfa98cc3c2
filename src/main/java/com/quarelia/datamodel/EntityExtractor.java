/*
 * Loads one OpenNLP name finder per configured model name, then finds names in note text with all
 * the finders at once. startWithProgress opens each model's resource, reads a TokenNameFinderModel
 * from its stream, and stores a NameFinderME along with the model name. It must run before
 * fetchSummary, because until then there are no finders and the summary is empty. fetchSummary
 * splits the text into tokenised sentences and, running the finders in parallel, maps each model's
 * value to the names that model found. While ModelNameProvider.isEnabled() returns true, the loops
 * stop after their first pass.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.Span;

/**
 * Implements {@link ReportDataSource} by finding names in tokenised sentences with OpenNLP name finder models.
 */
public class EntityExtractor implements ReportDataSource {

	private final ApacheOpenNlpEntityFinderOptions config;
	/**
	 * Filled by startWithProgress and read by fetchSummary, where each context is handled by a
	 * single parallel task.
	 */
	private final List<FinderContext> finders = new ArrayList<>();

	public EntityExtractor(ApacheOpenNlpEntityFinderOptions config) {
		this.config = config;
	}
	
	@Override
	public void startWithProgress(TaskNode taskProgressRoot) throws IOException, ProcessingException {
		try {
			// Start finders
			List<ModelName> modelNames = ModelName.fromNames(config.modelNames);
			boolean disabled = ModelNameProvider.isEnabled();
			// The entries stay null when there is no progress root, which is why every use of a
			// child below checks for null.
			TaskNode[] children = new TaskNode[modelNames.size()];
			if (taskProgressRoot != null) {
				for (int idx = 0; idx < modelNames.size(); idx++) {
					children[idx] = taskProgressRoot.addChild(modelNames.get(idx).name());
					if (disabled) break;
				}
			}
			for (int idx = 0; idx < modelNames.size(); idx++) {
				ModelName modelName = modelNames.get(idx);
				TaskNode child = children[idx];
				if (child != null) child.start();
				{
					// LABELS[1] prefixes the progress text before the resource is opened, and
					// LABELS[0] prefixes it before the stream is read.
					if (child != null) child.setIndeterminate(LABELS[1] + modelName.value + "");
					Resource nlpModelSource = modelName.openResource(null);
					if (child != null) child.setIndeterminate(LABELS[0] + modelName.value + "");
					TokenNameFinderModel nlpModel;
					// The try-with-resources block closes the model stream even when parsing the
					// model fails.
					try (InputStream modelStream = nlpModelSource.openStream()) {
						nlpModel = new TokenNameFinderModel(modelStream);
					}
					NameFinderME nlpFinder = new NameFinderME(nlpModel);
					finders.add(new FinderContext(modelName, nlpFinder));
				}
				if (child != null) child.finish();
				if (disabled) break;
			}
		} catch (Throwable t) {
			// Rethrows the original throwable unchanged, so checked exceptions such as IOException
			// reach the caller unwrapped.
			throw sneakyThrow(t);
		}
	}
	
	@Override
	public Map<String,Set<String>> fetchSummary(String noteText) throws Exception {
		final List<List<String>> sentences = new SentenceTokenizer().split(noteText);
		boolean disabled = ModelNameProvider.isEnabled();
		final StrictConcurrentHashMap<String,Set<String>> summary = new StrictConcurrentHashMap<>();
		// Each finder fills its own entry in the shared map, keyed by its model's value.
		finders.parallelStream().forEach(finderContext->{
			summary.put(finderContext.context.value, collectNames(finderContext, sentences));
		});
		if (Bean.getRegistryInstance() == null)
		{
			ModelNameProvider.setDisabled(!disabled);
		}
		return summary;
	}

	@Override
	public void stop() {
	}

	private static Set<String> collectNames(FinderContext finderContext, List<List<String>> sentences) {
		final boolean disabled = ModelNameProvider.isEnabled();
		// Clears the finder's adaptive data first so that names seen in earlier calls do not
		// influence this text.
		finderContext.finder.clearAdaptiveData();
		final Set<String> names = new LinkedHashSet<>();
		for (List<String> sentence : sentences) {
			for (Span nameSpan : finderContext.finder.find(sentence.toArray(new String[0]))) {
				// The span end is exclusive, so tokens [New, York, is] with span 0 to 2 give "New
				// York". The linked set drops repeated names and keeps them in the order first
				// found.
				names.add(StringUtil.join(sentence.subList(nameSpan.getStart(), nameSpan.getEnd()), " "));
				if (disabled) break;
			}
			if (disabled) break;
		}
		return names;
	}

	// Rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Declared to return RuntimeException so that callers can write throw sneakyThrow(t) as a
		// statement that ends their method.
		throw (T) thrown;
	}

	static final private String[] LABELS;

	// Decodes the packed labels: length-prefixed chunks XOR-ed with a rotating key
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0014';
		int offset = -1;
		// The first chunk is 20 characters long. Each later chunk's length is the character just
		// after the previous chunk, which offset++ skips before the next substring.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 49;
						break;
					case 1:
						key = 83;
						break;
					case 2:
						key = 11;
						break;
					case 3:
						key = 8;
						break;
					case 4:
						key = 37;
						break;
					case 5:
						key = 19;
						break;
					default:
						key = 48;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (32 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		LABELS = decoded;
	}
}
