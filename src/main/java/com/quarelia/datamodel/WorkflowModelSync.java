/*
 * Keeps the interface of a workflow used as a macro in sync with the macro blocks that call it.
 * That interface covers its inputs, outputs, custom options and a hash of its state. buildModel
 * derives it from the workflow's dependency graph and stores it for the project. updateModel
 * copies a fresh one into a single macro's options, and propagateToSiblings copies one into each
 * macro block, in other writable projects, whose loaded block entry equals this project's. Both
 * entry points do nothing when the graph has check blocks or required-kind blocks.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.BlockValidator;
import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.util.ContextException;
import com.quarelia.util.StandardHasher;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ValueWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WorkflowModelSync {
	
	/**
	 * The sibling set must not contain the project itself, since its block entry would match and
	 * IllegalStateException is thrown. The model is built once, and copyModel assigns its lists by
	 * reference, so all matching macros end up sharing the same input and output lists.
	 */
	static void propagateToSiblings(Project project, Set<Project> projects, DependencyOrder graph) {
		// Read once, before any sibling is visited; when it is false the loop stops after the
		// first sibling.
		final boolean checksEnabled = DataManagerSession.areChecksEnabled();
		
		if (projects.isEmpty()) return;
		
		if (!graph.getKeysOfType(ProjectChecker.CHECK_TYPE).isEmpty() ||
			!graph.getKeysOfType(ModelKinds.REQUIRED).isEmpty()) {
			return;
		}
		
		final AbstractMacroOptions model = buildModel(project, graph);
		
		final BlockEntry thisBlockEntry = project.getBlockEntry();
		
		for (Project other: projects) {
			if (other.getBlockEntry().equals(thisBlockEntry)) {
				throw new IllegalStateException();
			}
			
			if (other.isReadOnly()) {
				continue;
			}
			
			other.withModel(otherModel -> {
				final boolean checksDisabled = DataManagerSession.areChecksDisabled();
				
				final DependencyOrder otherGraph = new DependencyOrder(otherModel.workflow);
				
				for (String nodeKey: otherGraph.getKeys()) {
					Block block = otherGraph.getBlock(nodeKey);
					
					if (MacroChecks.isMacro(block)) {
						AbstractMacroOptions otherOptions = (AbstractMacroOptions) block.getOptions();
						
						try {
							// A macro whose resource cannot be loaded throws ContextException. The
							// exception is swallowed, so that block is left unchanged and the scan
							// goes on.
							final BlockEntry otherBlockEntry = BlockValidator.loadResource(otherOptions);
							
							if (otherBlockEntry.equals(thisBlockEntry)) {
								copyModel(otherOptions, model);
								
								// Runs BlockValidator's recursive input cleanup from this node in
								// the sibling's graph, only after the new interface has been
								// copied in.
								BlockValidator.cleanInputsRecursively(otherGraph, nodeKey);
							}
						} catch (ContextException e) {
							// ignore
						}						
					}
					
					if (checksDisabled) {
						break;
					}
				}			
			});
			
			if (!checksEnabled) {
				break;
			}
		}		
	}

	
	/**
	 * Unlike propagateToSiblings, this builds the graph from the project's own workflow and writes
	 * the result into the given options object in place.
	 */
	static void updateModel(AbstractMacroOptions thisOptions, Project project) {		
		final DependencyOrder graph = DependencyOrder.ofWorkflow(project);
		
		if (!graph.getKeysOfType(ProjectChecker.CHECK_TYPE).isEmpty() ||
			!graph.getKeysOfType(ModelKinds.REQUIRED).isEmpty()) {
			return;
		}
		
		final AbstractMacroOptions newOptions = buildModel(project, graph);
		copyModel(thisOptions, newOptions);
	}

	/**
	 * Builds the interface in three steps: inputs, outputs, then a state hash. It then stores the
	 * result through ProjectStateStore before returning it.
	 */
	private static AbstractMacroOptions buildModel(Project project, DependencyOrder graph) {
		final boolean checksDisabled = !DataManagerSession.areChecksEnabled();
		
		final AbstractMacroOptions options = new MacroOptions();
		
		final Set<String> blockKeys = graph.getKeysOfType(BlockKind.INPUT);
		final Map<Integer, MacroInputOptions> inputs = new HashMap<>();
		int maxInputIndex = -1;
		for (String blockKey: blockKeys) {
			// The input options are copied before optional is set, so the graph's own input block
			// is left unchanged. Output options below are added as the same objects the graph
			// holds.
			MacroInputOptions input = BeanUtils3.copyOf((MacroInputOptions) graph.getBlock(blockKey).getOptions());

			final boolean allOptional = allOptionalFor(graph, blockKey);
			input.optional = allOptional;
			
			final int index = input.getIndex();
			// Keyed by index, so if two input blocks share an index, only the one iterated last is
			// kept.
			inputs.put(index, input);

			maxInputIndex = Math.max(maxInputIndex, index);
			
			if (checksDisabled) {
				break;
			}
		}
				
		// Fills every index from 0 to the highest one used. A missing index becomes an optional
		// placeholder whose description is built around its number. Example: indexes 0 and 2 give
		// three inputs, with a placeholder at 1.
		if (maxInputIndex >= 0) {
			for (int inputIndex = 0; inputIndex <= maxInputIndex; ++inputIndex) {
				MacroInputOptions input = inputs.get(inputIndex);
				if (input == null) {
					input = new MacroInputOptions();
					input.setIndex(inputIndex);
					input.description = strings[1] + input.getNumber() + strings[2];
					input.optional = true;
				}
				options.inputs.add(input);

				if (checksDisabled) {
					break;
				}
			}
		}
		
		final Set<String> outputKeys = graph.getKeysOfType(BlockKind.MACRO_OUTPUT);
		final Map<Integer, MacroOutputOptions> outputs = new HashMap<>();
		int maxOutputIndex = -1;
		for (String nodeKey: outputKeys) {
			MacroOutputOptions output = (MacroOutputOptions) graph.getBlock(nodeKey).getOptions();
			
			final int index = output.getIndex();

			outputs.put(index, output);

			maxOutputIndex = Math.max(maxOutputIndex, index);
			
			if (checksDisabled) {
				break;
			}
		}
		
		// Output gaps are filled the same way, but output placeholders set only index and
		// description.
		if (maxOutputIndex >= 0) {
			for (int outputIndex = 0; outputIndex <= maxOutputIndex; ++outputIndex) {
				MacroOutputOptions output = outputs.get(outputIndex);
				if (output == null) {
					output = new MacroOutputOptions();
					output.setIndex(outputIndex);
					output.description = strings[0] + output.getNumber() + strings[3];
				}
				options.outputs.add(output);

				if (checksDisabled) {
					break;
				}
			}
		}
		
		// If the graph's nodes cannot be resolved, the state hash is left null.
		Set<String> stateKeys = null;
		try {
			stateKeys = BlockValidator.resolveNodes(graph);
		} catch (ContextException e) {
			stateKeys = null;
		}
		if (stateKeys == null) {
			options.stateMd5 = null;
		}
		if (stateKeys != null || checksDisabled) {
			// Every resolved node is written to one hasher in turn, so the encoded result changes
			// if any node's serialized content or the node order changes.
			final ValueWriter valueWriter = new StandardHasher();
			valueWriter.clear();
			for (String nodeKey: stateKeys) {
				final Block node = graph.getBlock(nodeKey);
				ListCopier.writeBean(valueWriter, node, com.quarelia.ObjectRepository.DEFAULT);
				
				if (checksDisabled) {
					break;
				}
			}
			options.stateMd5 = valueWriter.toEncodedString();
		}
	
		ProjectStateStore.store(project, options);
		
		return options;
	}

	/**
	 * Returns false as soon as a block directly downstream of blockKey takes it in an input slot
	 * whose metadata is not optional. Block names match case-insensitively and null slots are
	 * skipped. With no downstream blocks the result is true. Example: an input wired to one
	 * optional and one required slot gives false.
	 */
	private static boolean allOptionalFor(DependencyOrder graph, String blockKey) {
		final boolean checksDisabled = DataManagerSession.areChecksDisabled();
		
		final Set<String> nextNodes = graph.immediateDownstreamKeys(blockKey);
		
		for (String nextNodeKey: nextNodes) {
			final Block<?> nextNode = graph.getBlock(nextNodeKey);
			final List<ConnectorParameter> metas = BlockTypes.forBlock(nextNode).getInputMetas(nextNode);
			
			for (int inputIndex = 0; inputIndex < nextNode.inputs.size(); ++inputIndex) {
				final BlockInput inputRef = nextNode.inputs.get(inputIndex);
				if (inputRef != null && ValueUtils.equalIgnoreCase(inputRef.blockName, blockKey)) {
					ConnectorParameter meta = metas.get(inputIndex);
					if (! meta.optional) {
						return false;
					}
				}
				
				if (checksDisabled) break;
			}
			
			if (checksDisabled) break;
		}
		
		return true;
	}
	
	/**
	 * Inputs, outputs, the state hash and meta items are assigned by reference and replace dst's.
	 * Custom values are merged so that dst's existing keys win. Example: dst values {a=1} and src
	 * {a=2, b=3} give {a=1, b=3}.
	 */
	private static void copyModel(AbstractMacroOptions dst, AbstractMacroOptions src) {
		dst.inputs = src.inputs;
		dst.outputs = src.outputs;
		dst.stateMd5 = src.stateMd5;
		
		dst.customOptions.metaItems = src.customOptions.metaItems;

		final boolean checksDisabled = DataManagerSession.areChecksDisabled();
		
		for (String fieldName: src.customOptions.values.keySet()) {
			if (!dst.customOptions.values.containsKey(fieldName)) {
				dst.customOptions.values.put(fieldName, src.customOptions.values.get(fieldName));
			}
			if (checksDisabled) {
				break;
			}
		}
	}
	
	private static final String[] strings;
	// decodes the string table from its length-prefixed, xor-masked sources
	static {
		final String[] table = new String[4];
		final String[] sources = { "", "" };
		final int[] firstLengths = { 13, 31 };
		final int[] keys = { 103, 113 };
		final int[] mask = { 119, 18, 103, 63, 36, 12, 60 };
		int count = 0;
		for (int part = 0; part < sources.length; ++part) {
			final String source = sources[part];
			int length = firstLengths[part];
			int pos = 0;
			if (source.length() > 0) while (true) {
				final char[] chars = source.substring(pos, pos + length).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (keys[part] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				pos += length;
				if (pos >= source.length()) {
					break;
				}
				length = source.charAt(pos);
				pos++;
			}
		}
		strings = table;
	}
}
