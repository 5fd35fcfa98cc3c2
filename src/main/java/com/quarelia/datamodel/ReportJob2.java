/*
 * Runs a report block: it gathers the connected parent inputs, orders them, runs their tasks
 * through ParallelRunner on the shared task queues, and wraps a timestamped summary phrase in a
 * ResultTask2. The buffer held by ReportSectionBase picks the mode, since with it absent only the
 * first ordered parent is run. The method may set that buffer as it finishes, which changes the
 * mode for later runs.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ReportJob2<T extends ReportOptions> extends AbstractQueryRunner<T> {

	public ReportJob2(ExecutionContext2<T> sh) {
		super(sh);
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> allOutputs, final Grid limitToParent, final com.quarelia.util.TaskNode taskNode) throws Exception {
		// Keeps the indices of input slots holding a non-null input, so inputs [a, null, b] give
		// [0, 2].
		List<Integer> connectedInputs = IntStream.range(0, sourceContext.getInputs().size())
				.filter(i -> sourceContext.getInput(i) != null)
				.boxed()
				.collect(Collectors.toList());
		boolean unordered = ReportSectionBase.getBuffer()!=null;
		List<BlockInput> parentsToRun = connectedInputs.stream()
				.map(i -> sourceContext.getInput(i))
				.collect(Collectors.toList());
		boolean ready = sourceContext.isReady();
		
		List<BlockInput> orderedParentsToRun = new ArrayList<BlockInput>();
		// A ready context keeps connection order; the sort below replaces it unless the context is
		// ready and a buffer is set.
		if (ready) {
			orderedParentsToRun.addAll(parentsToRun);
		}
		if (! ready || ! unordered) {
			ItemInfo primaryEnv = sourceContext.getPrimaryEnv();
			Workflow workflow = primaryEnv.getProject().read(p -> p.workflow);
			BlockGraph graph = new BlockGraph(workflow);
			orderedParentsToRun = BlockSorter.sortBlocks(graph, parentsToRun, new SortStrategy(primaryEnv.getProject().getSettings()));
		}
		
		List<com.quarelia.util.ThrowingRunnable2<Exception>> runParents = new ArrayList<>();
		// Each parent is looked up by its input index to build its task from the context's fields.
		for (BlockInput parent : orderedParentsToRun) {
			int i = sourceContext.indexOfInput(parent);
			runParents.add(sourceContext.fields.createTask(i, limitToParent)::run);
			// In ordered mode the loop stops after one task, so three sorted parents yield one
			// run.
			if (! unordered) {
				break;
			}
		}
		ParallelRunner.runJobs(TaskQueues.shared(), runParents, sourceContext.progressListener);
		
		// page is the current time formatted with a cached pattern, fed into the ready or
		// not-ready message.
		String page = com.quarelia.util.DateFormatCache.formatFor(texts[3]).format(new Date(System.currentTimeMillis()));
		String phrase = ready ? com.quarelia.util.Messages.format(texts[5], page) : com.quarelia.util.Messages.format(texts[4], page);
		phrase += texts[6];
		// None or one parent adds a fixed note; the count note follows for more than one parent or
		// in ordered mode, so an ordered single parent gets both.
		if (orderedParentsToRun.isEmpty()) {
			phrase += " " + com.quarelia.util.Messages.get(texts[2]);
		} else if (orderedParentsToRun.size()==1) {
			phrase += " " + com.quarelia.util.Messages.get(texts[1]);
		}
		if (orderedParentsToRun.size() > 1 || ! unordered) {
			phrase += " " + com.quarelia.util.Messages.format(texts[0], orderedParentsToRun.size());
		}
		
		com.quarelia.util.FormatSettings clock = sourceContext.getClock();
		ResultTask2 rr = new ResultTask2(this, clock, phrase);
		
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			ReportSectionBase.setBuffer(new int[2]);
		}

		return rr;
	}

	private static final String[] texts;
	static {
		String[] decoded = new String[7];
		int count = unpack("", 21, 72, decoded, 0);
		unpack("", 21, 112, decoded, count);
		texts = decoded;
	}

	/** Splits a packed string into length-prefixed parts and decodes each one into out. */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
		int start = 0;
		int length = firstLength;
		if (packed.isEmpty()) return count;
		while (true) {
			// After the first part, each part is preceded by one char whose code gives its length.
			out[count++] = decode(packed.substring(start, start + length), seed);
			start += length;
			if (start >= packed.length()) {
				return count;
			}
			length = packed.charAt(start);
			start++;
		}
	}

	/** Decodes an obfuscated string by XOR with the seed and a 7-step key cycle. */
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 82;
					break;
				case 4:
					key = 19;
					break;
				case 5:
					key = 14;
					break;
				default:
					key = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
