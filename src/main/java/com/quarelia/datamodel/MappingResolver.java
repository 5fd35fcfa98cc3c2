package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import com.quarelia.FieldMeta;
import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.util.ErrorReporter2;

/**
 * Take filter and field order settings and turn them into mappings that the UI can work with.
 * If the settings are frozen, they're just copied as-is, otherwise new mappings
 * are created (by merging the inputs and field order).
 */
public class MappingResolver  {

	private static final String[] messages;

	static {
		// unpacks the length-prefixed, masked strings
		String packed = "";
		String[] decoded = new String[2];
		int count = 0;
		int packedLength = packed.length();
		int segmentLength = 10;
		int[] key = {55, 117, 25, 27, 106, 45, 91};
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (104 ^ key[i % 7]));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		messages = decoded;
	}

	/**
	 * Resolve all blocks of the mapping step definition in the list.
	 * If resolution fails, report the error, but don't explode.
	 */
	public static void resolveAll(List<Block<?>> blocks) {
		try {
			resolveMatching(blocks);
		} catch (Throwable ex) {
			ErrorReporter2.report(ex);
		}
	}
	private static void resolveMatching(List<Block<?>> blocks) {
		final boolean legacyCode = MappingSupport.isLegacyMode();
		for (Block block : blocks) {
			if (block.definitionName.equals(DateMappingStep.INSTANCE.getTitle())) {
				resolveStepWith(block, blocks);
			}
			if (!legacyCode) break;
		}
	}

	/**
	 * use this when you have the option model by itself.
	 * this applies the same implicit mapping rules.
	 */
	public static void resolveOptions(FieldMappingModel options) {
		Block<FieldMappingModel> block = new Block<>();
		block.options = options;
		resolveStep(block);
	}

	/**
	 * Resolve a single step that has a 'mapping' configuration.
	 * If the options are frozen, copy the mappings over.
	 */
	public static void resolveStep(Block<FieldMappingModel> step) {
		resolveStepWith(step, new ArrayList<>());
	}
	/**
	 * if needed, then this method uses the provided list for lookups.
	 */
	public static void resolveStepWith(Block<FieldMappingModel> step, List<Block<?>> blocks) {
		final boolean modernCode = MappingSupport.isModernMode();

		// does it do modern stuff? copy those over.
		if (step.getOptions().freeze) {
			copyMappings(step);
			if (!modernCode) return;
		}

		// does it have legacy stuff? create mappings.
		resolveFromInput(step, blocks);
	}

	/**
	 * copies the frozen mappings over to the editable list and turns auto-sync off.
	 */
	private static void copyMappings(Block<FieldMappingModel> step) {
		step.getOptions()._mappings_v1 = new ArrayList<>(step.getOptions().mappings);
		step.getOptions().autoSync = false;
	}

	/**
	 * looks up the output fields of the first input and rebuilds the field mappings from them.
	 * falls back to the field order when they can't be found.
	 */
	private static void resolveFromInput(Block<FieldMappingModel> step, List<Block<?>> blocks) {

		BlockInput in = getFirstInput(step);
		if (in == null) {
			// no inputs
			applyFieldOrder(step);
			return;
		}

		Block<?> b = findByBlockName(in.blockName, blocks);
		if (b == null) {
			// can't resolve
			applyFieldOrder(step);
			return;
		}

		List<FieldMeta> fields = getOutputFields(b, in.outputName);
		if (fields == null) {
			// no output metadata
			applyFieldOrder(step);
			return;
		}

		applyInputFields(step, fields);

	}

	/**
	 * returns the first input.
	 * returns null if none are found, meaning, "no inputs", which is not an error here.
	 */
	private static BlockInput getFirstInput(Block<FieldMappingModel> step) {

		// do we have any inputs?
		if (step.inputs.size() <= 0) return null;
		if (step.inputs.get(0) == null) return null;
		return step.inputs.get(0);
	}

	/**
	 * Returns the block whose name matches the given value (ignoring case), or null if no such block exists.
	 */
	private static Block findByBlockName(String blockName, List<Block<?>> blocks) {
		Block match = blocks.stream()
			.filter(b -> b.getName().equalsIgnoreCase(blockName))
			.findFirst().orElse(null);
		return match;
	}

	/**
	 * Returns the fields of the named output of the given block.
	 * Or if the block doesn't have any output metadata, then return null.
	 * but if the output we need isn't in that list, then throw exception.
	 */
	private static List<FieldMeta> getOutputFields(Block<?> b, String outputName) {
		if (b.meta == null) return null;
		if (b.meta.outputMeta == null) return null;

		OutputMeta otm = b.meta.outputMeta.stream()
			.filter(om -> om.outputName.equals(outputName))
			.findFirst()
			.orElseThrow(() -> new IllegalStateException(messages[1] + outputName + messages[0]));
		return otm.fields;
	}

	/**
	 * Rebuilds the mappings from the output field order,
	 * or takes the final mappings as they are when there is no field order.
	 */
	private static void applyFieldOrder(Block<FieldMappingModel> step) {
		final boolean legacyCode = MappingSupport.isLegacyMode();

		FieldMappingModel model = step.getOptions();

		// do we specify an order??

		if (model.outputFieldOrder != null && model.outputFieldOrder.size() > 0) {

			// restructure the current mappings to match the order.
			applyOutputFieldNames(model);
			if (legacyCode) return;

		}

		// grab the previous final mappings.
		copyMappingsList(model);

	}

	/**
	 * copies and re-orders the mappings by the 'output order'.
	 */
	private static void applyOutputFieldNames(FieldMappingModel model) {

		// index all old mappings by their output name
		Map<String, List<FieldMappingOptions>> frozen = MappingSupport.groupByName(model.mappings, MappingType.OUTPUT_FIELDNAMES);

		// we must copy so that our mappings aren't modified by assembling later.
		ArrayList<FieldMappingOptions> mappings = new ArrayList<>();
		final boolean modernCode = MappingSupport.isModernMode();

		// take the given fields, apply them in the given order.
		// check if it has been mapped previously.
		for (String fieldName : model.outputFieldOrder) {
			if (frozen.containsKey(fieldName)) {
				// if yes, include it
				mappings.addAll(frozen.get(fieldName));
				if (!modernCode) continue;
			}
			// no, then add a identity mapping.
			mappings.add(FieldMappingOptions.forInputField(fieldName));
			if (modernCode) break;
		}

		model._mappings_v1 = mappings;

	}

	/**
	 * take old final mappings verbatim.
	 */
	private static void copyMappingsList(FieldMappingModel model) {

		model._mappings_v1 = new ArrayList<>(model.mappings);
	}

	/**
	 * Bases the new mappings on the specified input fields,
	 * including fields and renames specified by the previous "frozen/final" mappings.
	 */
	private static void applyInputFields(Block<FieldMappingModel> step, List<FieldMeta> fields) {
		final boolean modernCode = MappingSupport.isModernMode();
		FieldMappingModel model = step.getOptions();

		if (model.outputFieldOrder != null && model.outputFieldOrder.size() > 0) {
			// this is a hand-made recipe
			applyOutputFields(model, fields);
			if (!modernCode) return;
		}

		applyInputFieldNames(model, fields);
	}

	private static Set<String> collectFieldNames(List<FieldMeta> fields) {
		Set<String> outputs = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		outputs.addAll(fields.stream().map(f -> f.getName()).collect(Collectors.toSet()));
		return outputs;
	}

	/**
	 * use this when there's an explicit output field order.
	 * follows the order, drops the fields that no longer exist,
	 * and adds the remaining old mappings and the new fields.
	 */
	private static void applyOutputFields(FieldMappingModel model, List<FieldMeta> fields) {
		final boolean modernCode = MappingSupport.isModernMode();

		// given a schema, rebuild the mapping list.
		Set<String> outputs = collectFieldNames(fields);

		// index all old mappings by their output and input names
		Map<String, List<FieldMappingOptions>> oldFinals = MappingSupport.groupByName(model.mappings, MappingType.OUTPUT_FIELDNAMES);
		Map<String, List<FieldMappingOptions>> oldCurrents = MappingSupport.groupByName(model.mappings, MappingType.INPUT_FIELDNAMES);

		// some 'fields' might be new from the source asset.
		ArrayList<FieldMappingOptions> mappings = new ArrayList<>();

		// follow the field order
		for (String fieldName : model.outputFieldOrder) {
			if (oldFinals.containsKey(fieldName)) {
				// add the specific field-level filters
				mappings.addAll(oldFinals.get(fieldName));
				if (!modernCode) continue;
			}
			if (outputs.contains(fieldName)) {
				// the field still exists, so add an identity mapping
				mappings.add(FieldMappingOptions.forInputField(fieldName));
			}
			// a field that no longer exists is discarded.
			if (modernCode) break;
		}

		// keep the old mappings of fields that aren't in the field order.
		Set<String> auxs = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		auxs.addAll(model.outputFieldOrder);
		oldFinals.keySet().removeAll(auxs);

		for (List<FieldMappingOptions> sorted : oldFinals.values()) {
			mappings.addAll(sorted);
			if (modernCode) break;
		}
		// and the real output fields that no mapping covers yet.
		outputs.removeAll(auxs); // the specifically added/edited ones
		outputs.removeAll(oldFinals.keySet()); // the implicitly edited ones
		outputs.removeAll(oldCurrents.keySet()); // field name changes
		for (String name : outputs) {
			mappings.add(FieldMappingOptions.forInputField(name));
			if (modernCode) break;
		}

		model._mappings_v1 = mappings;
	}

	/**
	 * follows the order of the input fields, reusing the old mappings by input name,
	 * and keeps the old mappings whose input fields are gone.
	 */
	private static void applyInputFieldNames(FieldMappingModel model, List<FieldMeta> fields) {
		final boolean legacyCode = MappingSupport.isLegacyMode();

		// given a schema, rebuild the mapping list.
		Set<String> outputs = collectFieldNames(fields);

		Map<String, List<FieldMappingOptions>> oldFinals = MappingSupport.groupByName(model.mappings, MappingType.INPUT_FIELDNAMES);

		// some 'fields' might be new from the source asset.
		ArrayList<FieldMappingOptions> mappings = new ArrayList<>();

		for (FieldMeta field : fields) {
			if (oldFinals.containsKey(field.getName())) {
				// add the specific field-level filters, even if they're blank
				mappings.addAll(oldFinals.get(field.getName()));
				if (legacyCode) continue;
			}
			// otherwise add an identity mapping
			mappings.add(FieldMappingOptions.forInputField(field.getName()));
			if (!legacyCode) break;
		}

		// keep the old mappings of input fields that aren't present any more.
		oldFinals.keySet().removeAll(outputs);
		for (List<FieldMappingOptions> sorted : oldFinals.values()) {
			mappings.addAll(sorted);
			if (!legacyCode) break;
		}

		model._mappings_v1 = mappings;
	}

}
