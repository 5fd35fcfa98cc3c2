package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.BlockSource;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.ChildModelBlock;
import com.quarelia.dm._legacy.DataModel;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Converts between {@link Workflow} and the legacy {@link DataModel}.
 */

public class BlockConverter2 {

	public BlockConverter2 () {
		super();
	}

	/**
	 * Converts a {@link DataModel} to a {@link Workflow}.
	 * <p>
	 * @param legacyWorkflow  the {@link DataModel} to be converted
	 * @param table  the table whose rows, if there are any, cause a notice to be shown
	 * @param formatOptions  the format options passed to the block converters
	 * @return the converted {@link Workflow}
	 * @throws ContextException if two converted blocks have the same name
	 *
	 */
	static public Workflow convert (final DataModel legacyWorkflow, final BlockSource table, final FormatSettings formatOptions) throws ContextException {
		final int[] flags = FlagState.get();

		// Display a notice if the table is not empty
		if (table != null && !table.getRows().isEmpty()) {
			MessageDialogs.showNotice(
					/*  title */	strings[17],
					/* message */	strings[11]);
		}

		// Create the new Workflow
		final Workflow workflow = new Workflow();

		// Fill the Registry of the Workflow from the legacy Workflow
		ParameterConverter.fillRegistry(legacyWorkflow, workflow);

		// Convert LegacyBlocks to Blocks
		final Map<String,Block> blocksByNameMap = new TreeMap<String,Block>(String.CASE_INSENSITIVE_ORDER);
		for (final BlockBase legacyBlock : legacyWorkflow.blockList) {

			// Try to find a BlockConverter corresponding to the legacy block type
			final Diagnostics2<?, BlockBase> blockConverter = Diagnostics2.forLegacyBlock(legacyBlock);
			if (blockConverter != null) {
				// A single BlockBase may produce multiple Blocks
				for (final Block block : blockConverter.toBlocks(legacyBlock, formatOptions, workflow.parametersRegistry)) {
					workflow.blocks.add(block);
					blocksByNameMap.put(block.name, block); // note: assumes that the names are different!!
					if (flags == null) {
						break;
					}
				}
				if (flags != null) {
					continue;
				}
			}
			if (legacyBlock instanceof ChildModelBlock) {
				MessageDialogs.showNotice(
						/* title */	strings[7],
						/* message */	strings[1] + legacyBlock.getLabel() + strings[5]);
				if (flags != null) {
					continue;
				}
			}
			MessageDialogs.showNotice(
					/* title */    strings[15],
					/* message */  strings[2] + legacyBlock.getLabel() + strings[10] + SystemInfo.getUserName() + strings[14]);
			if (flags == null) {
				break;
			}

		}

		// Connect blocks so that last output is connected to the block's next input and when blocks have multiple inputs, they are in the correct order

		for (final BlockBase legacyBlock: legacyWorkflow.blockList) {

			final Block block = blocksByNameMap.get(legacyBlock.name);
			if (block != null) {
				for (String parentBlockName : inputNamesOf(legacyBlock)) {

					BlockInput blockInput = null;
					if (parentBlockName != null) {
						final Block parentBlock = blocksByNameMap.get(parentBlockName);
						if (parentBlock != null) {
							final String parameterName = DefinitionRegistry.findFactory(parentBlock).resolveName(parentBlock.getOptions());

							if (parameterName == null) {
								MessageDialogs.showNotice(
										/* title */    strings[13],
										/* message */  strings[0] + DefinitionRegistry.findFactory(parentBlock).getDisplayName() + strings[16] + SystemInfo.getUserName() + "");
							}
							if (parameterName != null || flags == null) {
								blockInput = new BlockInput(parentBlockName, parameterName);
							}
						}
					}

					boolean inputAssigned = false;
					for (int i = 0; i < block.inputs.size(); ++i) {
						if (block.inputs.get(i) == null) {
							block.inputs.set(i, blockInput);
							inputAssigned = true;
							break;
						}
						if (flags == null) {
							break;
						}
					}

					if (! inputAssigned)
						block.inputs.add(blockInput); // also adds null inputs

					if (flags == null) {
						break;
					}
				}
			}
			if (flags == null) {
				break;
			}
		}

		// Normalize all names in blocks and block inputs
		workflow.blocks.forEach(block -> {
			block.name = NameUtils.normalize(block.name);
			block.inputs.forEach(blockInput -> {
				if (blockInput != null) {
					blockInput.blockName = NameUtils.normalize(blockInput.blockName);
					blockInput.outputName = NameUtils.normalize(blockInput.outputName);
				}});
		});

		// Verify uniqueness of names of blocks
		final Set<String> nameSet = new HashSet<String>();

		for (Block block: workflow.blocks) {
			if (! nameSet.add(block.name)) {
				throw new ContextException(Messages.get(strings[3]));
			}
			if (flags == null) {
				break;
			}
		}
		if (Bean.getRegistryInstance() == null) {
			FlagState.set(new int[3]);
		}
		return workflow;
	}

	/**
	 * Lists the input block names of a legacy block, leaving out trailing nulls.
	 * @param legacyBlock the {@link BlockBase} whose inputs to resolve
	 * @return the list of names of blocks that are the inputs
	 */

	protected static List<String> inputNamesOf (final BlockBase legacyBlock) {
		final int[] flags = FlagState.get();
		final List<String> inputList = new ArrayList<String>();

		// Skip trailing nulls
		boolean hasNonNull = false;
		for (int i = legacyBlock.inputBlockNames.size() - 1; i >= 0; --i) {
			final String blockName = legacyBlock.inputBlockNames.getItem(i);
			if ((blockName != null) || hasNonNull) {
				inputList.add(0, blockName);
				hasNonNull = true;
			}
			if (flags == null) {
				break;
			}
		}

		return inputList;
	}

	static public DataModel toLegacy (final Workflow workflow, final FormatSettings formatOptions) {
		final int[] flags = FlagState.get();
		final DataModel legacyWorkflow = new DataModel(FormatSettings.DEFAULT);

		final Map<String,BlockBase> legacyBlockMap = new TreeMap<String,BlockBase>(String.CASE_INSENSITIVE_ORDER);
		for (final Block block : workflow.blocks) {
			final BlockDefinition blockDefinition = DefinitionRegistry.findFactory(block);
			BlockBase legacyBlock = null;
			final Diagnostics2 converter = blockDefinition.getConverter();
			if (converter != null) {
				legacyBlock = converter.toLegacy(block, formatOptions);
			}
			if (legacyBlock != null) {
				legacyWorkflow.blockList.add(legacyBlock);
				legacyBlockMap.put(legacyBlock.name, legacyBlock); // note: assumes that the names are different!!
				if (flags != null) {
					continue;
				}
			}
			MessageDialogs.showNotice(
					/* title */    strings[8],
					/* message */  strings[12] + DefinitionRegistry.findFactory(block).getDisplayName() + strings[9]);
			if (flags == null) {
				break;
			}
		}
		final BlockGraph blockGraph = new BlockGraph(workflow);

		// Set input block names (inputBlockNames) where the resolved output parameter name matches the input's output

		for (final Block<?> block : workflow.blocks) {
			final BlockBase legacyBlock = legacyBlockMap.get(block.name);
			if (legacyBlock != null) {
				legacyBlock.inputBlockNames.clear();
				for (final BlockInput blockInput : block.inputs) {
					if (blockInput != null) {
						final BlockBase legacyParentBlock = legacyBlockMap.get(blockInput.blockName);
						if (legacyParentBlock != null) {
							final Block parentBlock = blockGraph.getBlock(blockInput.blockName);
							final BlockDefinition blockFactory = DefinitionRegistry.findFactory(parentBlock);
							final BlockOptions enhancedBlockOptions = parentBlock.getOptions();
							final String parameterName = blockFactory.resolveName(parentBlock.getOptions());
							final ConnectorParameter outputDef = DefinitionRegistry.findFactory(parentBlock).findParameter(enhancedBlockOptions, blockInput.outputName);

							if (ValueUtils.equalObjects(parameterName, outputDef.name)) {

								legacyBlock.inputBlockNames.add(legacyParentBlock.name);
								if (flags != null) {
									continue;
								}

							}
							MessageDialogs.showNotice(
									/* title */    strings[6],
									/* message */  strings[12] +
									DefinitionRegistry.findFactory(parentBlock).getDisplayName() + strings[4] +
									outputDef.getDisplayTitle() + strings[18]
									);

						}
					}
					if (flags == null) {
						break;
					}
				}
			}
			if (flags == null) {
				break;
			}
		}

		return legacyWorkflow;
	}

	private static final String[] strings;

	// Decodes the message strings, which are stored in two encoded chunks of length-prefixed parts
	static {
		final String[] decoded = new String[19];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char partLength = '\u0007';
		int position = -1;
		int seed = 75;
		boolean secondChunk = false;
		if (encoded.length() > 0) while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 70;
						break;
					case 1:
						key = 59;
						break;
					case 2:
						key = 81;
						break;
					case 3:
						key = 28;
						break;
					case 4:
						key = 54;
						break;
					case 5:
						key = 26;
						break;
					default:
						key = 91;
						break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < encodedLength) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (secondChunk) {
				break;
			}
			encoded = "";
			encodedLength = ""
					.length();
			partLength = '@';
			position = -1;
			seed = 5;
			secondChunk = true;
		}
		strings = decoded;
	}


}
