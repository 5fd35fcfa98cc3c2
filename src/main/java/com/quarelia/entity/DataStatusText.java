/*
 * Supplies static helpers for a data-status view: splitting a source string into a decoded name
 * and a remainder, building a formatted HTTP response, collecting the runnable workflow blocks,
 * and composing a localized description of a block output's data quality. The static initializer
 * fills the message table used as Messages keys, format patterns and separators, and installs a
 * non-null flags array. describeDataQuality reads that shared flags array: when it is non-null,
 * each case ends with break; when it is null, control falls through into the later cases.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockExecutor;
import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.datamodel.BlockOutputMeta;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.InputResolver;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;
import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class DataStatusText {
	public static final String empty = "";

	/**
	 * Replaces blockName's contents with the decoded first part from UrlUtil.splitFirst and
	 * returns the rest. If no split is found it returns null and leaves blockName unchanged. A
	 * null argument throws NullPointerException with a message from the table.
	 */
	public static String splitInto(String source, StringBuilder blockName) {
		source = Objects.requireNonNull(source, DataStatusText.messages[6]);
		blockName = Objects.requireNonNull(blockName, DataStatusText.messages[2]);
		final String[] split = UrlUtil.splitFirst(source);
		if (split == null) return null;
		// Clearing the builder first makes it hold only the new name rather than appending to a
		// previous one.
		blockName.setLength(0);
		blockName.append(UrlUtil.decode(split[0]));
		return split[1];
	}

	public static HttpResponse2 createView(HttpRequest2 request, HttpStatus2 status, String body) {
		return HttpResponse2.ofFormatted(status, request.getRoot().uri, 2, body);
	}

	/**
	 * Keeps only the blocks that InputResolver.isDefined accepts, collected into a new ArrayList
	 * that callers may modify without touching the workflow's own list.
	 */
	public static List<Block> getRunnableBlocks(ItemInfo item) {
		return item.getProject().getModel().workflow.blocks.stream()
				.filter(block->InputResolver.isDefined(block))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * Shared by all calls; replacing it with null makes describeDataQuality fall through its cases
	 * instead of breaking.
	 */
	private static Bean[] flags;
	private static final String[] messages;
	static final String label;
	static {
		// Two packed parts, each segment XOR-decoded with a rotating seven-value key
		String[] decoded = new String[22];
		int count = 0;
		// This one-slot array is installed before any decoding, so flags is non-null once the
		// class is initialized.
		Bean[] initialFlags = new Bean[1];
		String packed = "";
		int packedLength = ""
				.length();
		setFlags(initialFlags);
		char segmentLength = '\u0015';
		int offset = -1;
		int seed = 72;
		boolean secondPart = false;
		// A zero packedLength publishes the table without decoding; otherwise each pass decodes
		// one segment into the next table slot.
		if (packedLength == 0) { messages = decoded; label = messages[20]; } else while (true) {
			// The offset starts at -1 and is incremented before each read, which skips the length
			// char that precedes every segment after the first.
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 115;
					break;
				case 4:
					key = 104;
					break;
				case 5:
					key = 86;
					break;
				default:
					key = 94;
					break;
				}
				// The mask is seed XOR a key chosen by index mod 7, so the key sequence repeats
				// every seven chars.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// While data remains, the char at the new offset gives the next segment's length; at
			// the end of the first part, the second part is loaded once with its own length,
			// offset and seed.
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
			} else if (!secondPart) {
				packed = "";
				packedLength = ""
						.length();
				segmentLength = '\u01a5';
				offset = -1;
				seed = 122;
				secondPart = true;
			} else {
				// Both final fields are assigned on each exit path, as Java requires for static
				// finals.
				messages = decoded;
				label = messages[20];
				break;
			}
		}
	}

	/**
	 * Returns null only for NO_DATA with a completed execution, and throws IllegalStateException
	 * for unhandled qualities. Every result except preview data and completed executions gets the
	 * separator messages[9] and messages[5] text appended.
	 */
	public static String describeDataQuality(Block e, BlockOutputMeta dataMeta, boolean canDisplayRowCount) {
		Bean[] currentFlags = getFlags();
		String str = null;

		if (dataMeta.dataQuality == null) {
			return Messages.get(messages[14]);
		}

		switch(dataMeta.dataQuality) {

		case PREVIEW_DATA:
			str = Messages.get(messages[7]);
			// A completed execution, or an executor that can run the block and reports it
			// finished, keeps the plain preview text.
			if (e.meta != null && e.meta.executionComplete != null && e.meta.executionComplete) break;
			boolean hasExecutor = (DefinitionRegistry.lookup(e) instanceof BlockExecutor);
			if (hasExecutor && ((BlockExecutor)DefinitionRegistry.lookup(e)).canRun(e) && ((BlockExecutor)DefinitionRegistry.lookup(e)).isFinished(e)) break;

			String lastModifiedTime = Messages.get(messages[10]);

			str = str+messages[19]+lastModifiedTime+empty;
			if (currentFlags != null) break;
			// without flags, continues into the next case

		case RAW_DATA:
			// With a total count, the text is the current label, a separator and the sample and
			// total counts. It then adds the dashboard message if row counts may be shown,
			// otherwise the model message.
			if (dataMeta.totalRecordsAbbrev!=null) {
				String currentDataMillen = Messages.get(messages[1]);
				String currentTotal = Messages.format(messages[16],dataMeta.sampleDataRecordCountFormatted,dataMeta.totalRecordsAbbrev);
				str = currentDataMillen+messages[9]+currentTotal+empty;
				if (canDisplayRowCount){
					String dashboardMessage = Messages.get(messages[11]);
					str += messages[12]+dashboardMessage;
					if (currentFlags != null) break;
				}
				String modelMessage = Messages.get(messages[8]);
				str += messages[17]+modelMessage;
				if (currentFlags != null) break;
			}
			if (dataMeta.numberRecordsProcessedAbbrev!=null) {
				String currentDataMillen = Messages.get(messages[3]);

				String currentTotal = Messages.format(messages[18],dataMeta.sampleDataRecordCountFormatted);
				String intermediate = currentDataMillen+messages[9]+currentTotal+messages[15];

				String capacity = Messages.format(messages[4],dataMeta.numberRecordsProcessedAbbrev);
				str = intermediate + capacity;
				if (currentFlags != null) break;
			}
			// Fallback when neither count is present.
			str = empty+Messages.get(messages[13])+empty;
			if (currentFlags != null) break;
			// without flags, continues into the next case

		case NO_DATA:
			// Callers must handle the null returned for a completed execution with no data.
			if (dataMeta.executionComplete) return null;

			if (dataMeta.numberRecordsProcessedAbbrev!=null) {
				str = Messages.format(messages[0],dataMeta.numberRecordsProcessedAbbrev);
				if (currentFlags != null) break;
			}

			str = Messages.get(messages[21]);
			if (currentFlags != null) break;
			// without flags, continues into the next case

		default:
			// Values not matched above end here and throw.
			throw new IllegalStateException();
		}

		// Preview data and completed executions get no further suffix
		if(dataMeta.dataQuality == BlockMetaRegistry.PREVIEW_DATA || dataMeta.executionComplete)
				return str;

		String intermediate = Messages.get(messages[5]);

		return str+messages[9]+intermediate+empty;
	}

	/**
	 * Passing null changes the flow of describeDataQuality from breaking to falling through.
	 */
	public static void setFlags(Bean[] flags) {
		DataStatusText.flags = flags;
	}

	public static Bean[] getFlags() {
		return flags;
	}

}
