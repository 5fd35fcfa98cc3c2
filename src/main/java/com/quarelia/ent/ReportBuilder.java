/*
 * Builds a plain-text report for one item that lists its runnable blocks, each with a section for
 * its outputs and one for its views. The text is assembled from fragments of the static string
 * table into a single StringBuilder, which buildReportBody passes to appendOutputs and appendViews
 * (and on to appendOutput). An output or view gets a path-bearing entry only when canResolve finds
 * a result for it in the project's workflow graph; otherwise it gets a fallback fragment. When
 * DebugFlags3 is enabled, data-file keys are appended as well.
 */
package com.quarelia.ent;

import com.quarelia.DataFiles;
import com.quarelia.ItemInfo;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.datamodel.ConfigException;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.OutputResolver;
import com.quarelia.datamodel.ViewConfigContainer;
import com.quarelia.datamodel.Workflow;
import com.quarelia.DebugFlags3;
import com.quarelia.entity.DataStatusText;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.UrlUtil;

import java.util.List;

class ReportBuilder {

	/**
	 * Filled once by the static initializer; every text fragment in the report is taken from it by
	 * index.
	 */
	private static final String[] STRINGS;

	// decodes the class's encoded string table from two length-prefixed segments
	static {
		String[] strings = new String[38];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 9;
		int index = -1;
		// Chunks are variable length: the first chunk length is fixed, then the char right after
		// each chunk gives the next length, and index++ steps past that char; e.g. index goes from
		// -1 to 0, chars 0..8 are read, index becomes 9, charAt(9) is the next length, and the
		// next chunk starts at 10.
		if (data.length() != 0) while (true) {
			index++;
			String chunk = data.substring(index, index + chunkLength);
			// count is not reset between the two segments, so the second segment's entries follow
			// the first segment's in the table.
			strings[count++] = decode(chunk, 64);
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = data.charAt(index);
		}
		data = "";
		length = data.length();
		chunkLength = 5;
		index = -1;
		if (data.length() != 0) while (true) {
			index++;
			String chunk = data.substring(index, index + chunkLength);
			// The second segment uses key 95 instead of 64, so identical chunk text yields
			// different strings in each segment.
			strings[count++] = decode(chunk, 95);
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = data.charAt(index);
		}
		STRINGS = strings;
	}

	/**
	 * Each char is XORed with the key XORed with a mask chosen by its position mod 7. The do-while
	 * touches chars[0] before testing the length, so the chunk must be non-empty.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// Interning makes equal entries share one String instance.
		return new String(chars).intern();
	}
	
	static HttpResponse2 buildReport(ItemInfo item) {
		return buildReportBody(DataStatusText.getRunnableBlocks(item), item);
	}
	
	private static HttpResponse2 buildReportBody(List<Block> runnableBlocks, final ItemInfo item) {
		StringBuilder page = new StringBuilder(STRINGS[6]);
		page.append(STRINGS[8]);
		
		// With no runnable blocks, one fragment replaces all per-block sections.
		if (runnableBlocks.isEmpty()) {
			page.append(STRINGS[21]);
		} else {
			page.append(STRINGS[17]);
			
			// The sequential stream keeps blocks in list order, and every append goes to the one
			// StringBuilder the lambda captures.
			runnableBlocks.stream().forEach(block -> {
				page.append(STRINGS[29]).append(STRINGS[25]).append(STRINGS[37] + block.name).append(STRINGS[9]);
				
				page.append(STRINGS[17]);
					page.append(STRINGS[0]);
					appendOutputs(item, page, block);
					page.append(STRINGS[22]);
				
					page.append(STRINGS[28]);
					appendViews(item, page, block);
					page.append(STRINGS[22]);
				page.append(STRINGS[32]);
				page.append(STRINGS[22]);				
			});
			
			page.append(STRINGS[32]);
		}
		
		
		page.append(STRINGS[15]);
		
		return HttpResponse2.plainTextOk(page.toString());
	}
	
	private static void appendOutputs(ItemInfo item, StringBuilder page, Block block) {
		page.append(STRINGS[17]);
		// The fallback case covers missing metadata, a missing output list and an empty one. Its
		// debug key is built from the definition's keyFor of the block options, because there is
		// no output name to use.
		if (block.meta==null || block.meta.outputMeta==null || block.meta.outputMeta.isEmpty()) {
			page.append(STRINGS[27]);
			if (DebugFlags3.isEnabled()) {
				String key = DataFiles.buildKey(block.name, DefinitionRegistry.getDefinition(block).keyFor(block.getOptions()), BlockMetaRegistry.FULL_DATA);
				page.append(STRINGS[30] + key + STRINGS[16]);
			}
		} else {
			// The index and the total count are passed on so that the connector argument name can
			// depend on the output's position.
			for (int i=0; i<block.meta.outputMeta.size(); i++) {
				OutputMeta om = block.meta.outputMeta.get(i);
				String outputName = om.outputName;
				boolean outSelected = false;
				// The DataSetRef is built unselected, only to obtain the display name.
				String outputDisplayName = new DataSetRef(block, outputName, outSelected).getDisplayName();
				page.append(STRINGS[29]);
					appendOutput(item, page, block, outputName, outputDisplayName, i, block.meta.outputMeta.size());
				page.append(STRINGS[22]);
			}
		}
		page.append(STRINGS[32]);
	}
	
	private static void appendOutput(ItemInfo item, StringBuilder page, Block block, String outputName, String displayName, int outputIndex, int outputCount) {
			// An unresolvable output shows only its raw name plus a fragment, with no path.
			if (! canResolve(item, block, block.name, outputName)) {
				page.append(outputName + STRINGS[26]);
			} else {
				// Names are URL-encoded before they are joined into the path.
				String blockname = UrlUtil.encode(block.name);
				String outputname = UrlUtil.encode(outputName);
				String outputPath = blockname + STRINGS[12] + outputname + STRINGS[10];
				String paramName = ConnectorParameter.getArgumentName(DefinitionRegistry.forBlock(block).findParameter(block.getOptions(), outputName), false, outputIndex, outputCount);
				page.append(STRINGS[18] + outputPath + STRINGS[4] + paramName + STRINGS[33] + displayName + STRINGS[2]);
			}
			// The debug key is appended whether or not the output resolved.
			if (DebugFlags3.isEnabled()) {
				String key = DataFiles.buildKey(block.name, outputName, BlockMetaRegistry.FULL_DATA);
				page.append(STRINGS[23] + key + STRINGS[19]);
			}
	}
	
	private static void appendViews(ItemInfo item, StringBuilder page, Block block) {
		page.append(STRINGS[17]);
		// Three cases: no view configuration at all, a configuration with no tabs, and tabs to
		// list.
		if (block.meta==null || block.meta.viewConfigurations==null) {
			page.append(STRINGS[13]);
		} else if (block.meta.viewConfigurations.tabs.isEmpty()) {
			page.append(STRINGS[11]);
		} else {
			block.meta.viewConfigurations.tabs.forEach(tab -> {
				page.append(STRINGS[31]);
							page.append(STRINGS[36] + tab.tabName);
						page.append(STRINGS[7]);
						
						tab.blockViews.forEach(blockView -> {
							page.append(STRINGS[29]);
							
							// Resolution is checked for the view's own block and output, which may
							// differ from the enclosing block.
							if (! canResolve(item, block, blockView.blockName, blockView.blockOutputName)) {
								page.append(STRINGS[35]);
							} else {
								String blockname = UrlUtil.encode(blockView.blockName);
								String tabname = UrlUtil.encode(tab.tabName);
								String viewname = UrlUtil.encode(blockView.viewName);
								// extra part only for the workflow context tab
								String workflowContextSuffix = tab.tabName.equals(ViewConfigContainer.workflowContextName)
										? STRINGS[5]
										: "";
								String viewPath = blockname + STRINGS[34] + tabname + "" + viewname + "" + workflowContextSuffix;
								page.append(STRINGS[20] + viewPath + STRINGS[1] + blockView.viewName + STRINGS[24]);
							}
								
							page.append(STRINGS[22]);
						});
					page.append(STRINGS[14]);
				page.append(STRINGS[3]);
			});
		}
		page.append(STRINGS[32]);
	}
	
	/**
	 * Each call builds a fresh BlockGraph from the project's workflow. Both a ConfigException and
	 * a null result from requireResult count as not resolvable.
	 */
	private static boolean canResolve(ItemInfo item, Block targetBlock, String targetBlockName, String targetBlockOutput) {
    	Workflow workflow = item.getProject().getConfig().workflow;
		BlockGraph bg = new BlockGraph(workflow);
		try {
			final boolean mustAssumeSelections = false;
			return OutputResolver.requireResult(bg, item, targetBlockName, targetBlockOutput, mustAssumeSelections) != null;
		} catch (ConfigException e) {
			return false;
		}
	}
}
