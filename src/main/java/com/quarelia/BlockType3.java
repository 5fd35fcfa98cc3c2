/*
 * Holds the catalog description of one block type: its id and configuring tool name, picker
 * labels, legacy and experimental flags, connector lists, example and default options, and
 * presets. The two equalsBean variants compare every field in the same order and return false at
 * the first mismatch. hashCode folds the same fields into one int with multiplier 31. The copy
 * constructor and copyFrom assign the scalar fields directly and route the four list fields
 * through BeanCopy.copyList, and copy() delegates to the constructor. A new field therefore needs
 * matching lines in both equalsBean variants, hashCode, the constructor and copyFrom to stay
 * compared, hashed and copied.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldFlags;

@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
public class BlockType3  extends AbstractEmptyBean {
	@ApiNameAnnotation("The block-type id - the exact string to pass back as `type` (no `omni:` prefix). The tool that configures it is `configureTool`, not this string with a prefix on it.")
	public String type;

	@ApiNameAnnotation("The tool that creates and reconfigures blocks of this type - call it by this exact name. It is not a transformation of `type` for you to perform: the type id is camelCase and the tool name is snake_case (`fileSource` gives `configure_file_source`).")
	public String configureTool;

	@ApiNameAnnotation("Human title (the block-picker label).")
	public String title;

	@ApiNameAnnotation("The block-picker category this type belongs to.")
	public String category;

	@ApiNameAnnotation("One-sentence summary of what the block does.")
	public String summary;

	@ApiNameAnnotation("Fuller description - the block-picker hover text. Present at DESCRIPTION/FULL detail.")
	public String description;

	/**
	 * Boxed so it can be absent: null, TRUE and FALSE are three distinct states to equalsBean, and
	 * hashCode maps null to 0, Boolean.TRUE to 1231 and Boolean.FALSE to 1237.
	 */
	@ApiNameAnnotation("True if this is a legacy block (prefer a modern equivalent unless asked for it).")
	public Boolean legacy;

	@ApiNameAnnotation("True if this block is experimental.")
	public Boolean experimental;

	/**
	 * Null and an empty list are different states here: equalsBean treats null against [] as
	 * unequal, and hashCode gives 0 for null but 1 for an empty ArrayList.
	 */
	@FieldMarkerF
	@ApiNameAnnotation("Input connectors (FULL detail). Use a connector's `name` verbatim as `connect.targetInput`.")
	public ArrayList<ConnectorSpec> inputs;

	@FieldMarkerF
	@ApiNameAnnotation("Output connectors (FULL detail; an empty list `[]` means the block has no outputs, e.g. a Report). Use a connector's `name` verbatim as `connect.sourceOutput`.")
	public ArrayList<ConnectorSpec> outputs;

	/**
	 * Held as a String although RestFieldFlags allows only the object type, so equalsBean and
	 * hashCode treat it as plain text: two values compare equal only if their characters match
	 * exactly.
	 */
	@RestFieldFlags(allowedTypes="object")
	public String exampleOptions;

	@ApiNameAnnotation("How to read `exampleOptions` (present whenever it is): it is illustrative and PARTIAL - it shows the key options for this block's purpose, with other options omitted. The options schema is the full, fully-required contract: when you submit, include EVERY property, using null for any you are not setting (null = use the default). Set the options your task needs.")
	public String exampleOptionsNote;

	/**
	 * Like the other list fields, the copy methods keep this null rather than turning it into an
	 * empty list.
	 */
	@FieldMarkerF
	@ApiNameAnnotation("Curated worked examples for this block (FULL detail), for blocks whose whole-bean semantics need contrasting examples to teach (e.g. Field Organiser). Each has a `label` naming the lesson and an illustrative, PARTIAL `options` object - same contract as `exampleOptions` (include EVERY property when you submit; null = use the default). Present instead of `exampleOptions` for such blocks.")
	public ArrayList<ExampleItem> examples;

	@RestFieldFlags(allowedTypes="object")
	public String defaultOptions;

	@FieldMarkerF
	@ApiNameAnnotation("The named starting points this type offers (FULL detail), in catalog order - each `preset` is a value for the `preset` argument of `configureTool`. Absent when the type has none, in which case passing a `preset` is an error.")
	public ArrayList<PresetInfo> presets;

	/**
	 * Leaves every field null, which equalsBean and hashCode both accept without error.
	 */
	public BlockType3() {}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException unless obj is a BlockType3 or a subclass, and a null
		// obj throws NullPointerException at the first read of other's fields, so callers must
		// pass a non-null BlockType3.
		BlockType3 other = (BlockType3) obj;
		// Each check passes when both references are the same, including both null, and fails when
		// exactly one is null or equals returns false; for example type null against null passes,
		// and null against "x" fails.
		if (type != other.type && (type == null || other.type == null || !type.equals(other.type))) {
			return false;
		}
		if (configureTool != other.configureTool
				&& (configureTool == null || other.configureTool == null || !configureTool.equals(other.configureTool))) {
			return false;
		}
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
			return false;
		}
		if (category != other.category
				&& (category == null || other.category == null || !category.equals(other.category))) {
			return false;
		}
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (legacy != other.legacy && (legacy == null || other.legacy == null || !legacy.equals(other.legacy))) {
			return false;
		}
		if (experimental != other.experimental
				&& (experimental == null || other.experimental == null || !experimental.equals(other.experimental))) {
			return false;
		}
		// Lists must also share the same runtime class, so an ArrayList and a subclass instance
		// holding equal elements compare unequal; the elements themselves are compared by
		// BeanCompare.listsEqual, with filterForNested passed through.
		if (inputs != other.inputs && (inputs == null || other.inputs == null
				|| inputs.getClass() != other.inputs.getClass()
				|| !BeanCompare.listsEqual(inputs, other.inputs, filterForNested))) {
			return false;
		}
		if (outputs != other.outputs && (outputs == null || other.outputs == null
				|| outputs.getClass() != other.outputs.getClass()
				|| !BeanCompare.listsEqual(outputs, other.outputs, filterForNested))) {
			return false;
		}
		if (exampleOptions != other.exampleOptions && (exampleOptions == null || other.exampleOptions == null
				|| !exampleOptions.equals(other.exampleOptions))) {
			return false;
		}
		if (exampleOptionsNote != other.exampleOptionsNote && (exampleOptionsNote == null
				|| other.exampleOptionsNote == null || !exampleOptionsNote.equals(other.exampleOptionsNote))) {
			return false;
		}
		if (examples != other.examples && (examples == null || other.examples == null
				|| examples.getClass() != other.examples.getClass()
				|| !BeanCompare.listsEqual(examples, other.examples, filterForNested))) {
			return false;
		}
		if (defaultOptions != other.defaultOptions && (defaultOptions == null || other.defaultOptions == null
				|| !defaultOptions.equals(other.defaultOptions))) {
			return false;
		}
		if (presets != other.presets && (presets == null || other.presets == null
				|| presets.getClass() != other.presets.getClass()
				|| !BeanCompare.listsEqual(presets, other.presets, filterForNested))) {
			return false;
		}
		// Reached only when all fifteen fields have matched.
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		// Same field order and null rules as the filtered variant; the only difference is that the
		// four list comparisons call BeanCompare.listsEqual without a filter.
		BlockType3 other = (BlockType3) obj;
		if (type != other.type && (type == null || other.type == null || !type.equals(other.type))) {
			return false;
		}
		if (configureTool != other.configureTool
				&& (configureTool == null || other.configureTool == null || !configureTool.equals(other.configureTool))) {
			return false;
		}
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
			return false;
		}
		if (category != other.category
				&& (category == null || other.category == null || !category.equals(other.category))) {
			return false;
		}
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (legacy != other.legacy && (legacy == null || other.legacy == null || !legacy.equals(other.legacy))) {
			return false;
		}
		if (experimental != other.experimental
				&& (experimental == null || other.experimental == null || !experimental.equals(other.experimental))) {
			return false;
		}
		// The class check comes before listsEqual, so lists of different runtime classes are
		// rejected without their elements being compared.
		if (inputs != other.inputs && (inputs == null || other.inputs == null
				|| inputs.getClass() != other.inputs.getClass() || !BeanCompare.listsEqual(inputs, other.inputs))) {
			return false;
		}
		if (outputs != other.outputs && (outputs == null || other.outputs == null
				|| outputs.getClass() != other.outputs.getClass() || !BeanCompare.listsEqual(outputs, other.outputs))) {
			return false;
		}
		if (exampleOptions != other.exampleOptions && (exampleOptions == null || other.exampleOptions == null
				|| !exampleOptions.equals(other.exampleOptions))) {
			return false;
		}
		if (exampleOptionsNote != other.exampleOptionsNote && (exampleOptionsNote == null
				|| other.exampleOptionsNote == null || !exampleOptionsNote.equals(other.exampleOptionsNote))) {
			return false;
		}
		if (examples != other.examples && (examples == null || other.examples == null
				|| examples.getClass() != other.examples.getClass() || !BeanCompare.listsEqual(examples, other.examples))) {
			return false;
		}
		if (defaultOptions != other.defaultOptions && (defaultOptions == null || other.defaultOptions == null
				|| !defaultOptions.equals(other.defaultOptions))) {
			return false;
		}
		if (presets != other.presets && (presets == null || other.presets == null
				|| presets.getClass() != other.presets.getClass() || !BeanCompare.listsEqual(presets, other.presets))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		RuntimeGuard.check();
		// Fold in field-declaration order: the running value is multiplied by 31 before each field
		// is added, and null fields add 0. With every field null the result is 31 to the fifteenth
		// power, wrapped into int range, because int overflow wraps silently. Moving the same
		// value from one field to another changes the hash.
		int i = ((((((((((((((1 * 31 + (type == null ? 0 : type.hashCode())) * 31
				+ (configureTool == null ? 0 : configureTool.hashCode())) * 31 + (title == null ? 0 : title.hashCode()))
				* 31 + (category == null ? 0 : category.hashCode())) * 31 + (summary == null ? 0 : summary.hashCode()))
				* 31 + (description == null ? 0 : description.hashCode())) * 31
				+ (legacy == null ? 0 : legacy.hashCode())) * 31 + (experimental == null ? 0 : experimental.hashCode()))
				* 31 + (inputs == null ? 0 : inputs.hashCode())) * 31 + (outputs == null ? 0 : outputs.hashCode())) * 31
				+ (exampleOptions == null ? 0 : exampleOptions.hashCode())) * 31
				+ (exampleOptionsNote == null ? 0 : exampleOptionsNote.hashCode())) * 31
				+ (examples == null ? 0 : examples.hashCode())) * 31
				+ (defaultOptions == null ? 0 : defaultOptions.hashCode())) * 31
				+ (presets == null ? 0 : presets.hashCode());
		if (Bean.instance() == null) {
			RuntimeGuard.check(new String[3]);
		}
		return i;
	}

	/**
	 * Builds a new instance from copyFrom. String and Boolean fields are shared, which is
	 * sufficient because both types are immutable; the list fields go through BeanCopy.copyList.
	 */
	public BlockType3(BlockType3 copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		type = copyFrom.type;
		configureTool = copyFrom.configureTool;
		title = copyFrom.title;
		category = copyFrom.category;
		summary = copyFrom.summary;
		description = copyFrom.description;
		legacy = copyFrom.legacy;
		experimental = copyFrom.experimental;
		// A null list stays null rather than becoming empty, preserving the null-versus-empty
		// distinction that equalsBean and hashCode both rely on.
		inputs = copyFrom.inputs == null ? null : BeanCopy.copyList(copyFrom.inputs);
		outputs = copyFrom.outputs == null ? null : BeanCopy.copyList(copyFrom.outputs);
		exampleOptions = copyFrom.exampleOptions;
		exampleOptionsNote = copyFrom.exampleOptionsNote;
		examples = copyFrom.examples == null ? null : BeanCopy.copyList(copyFrom.examples);
		defaultOptions = copyFrom.defaultOptions;
		presets = copyFrom.presets == null ? null : BeanCopy.copyList(copyFrom.presets);
	}

	/**
	 * Overwrites every field of this existing instance from copyFrom, whereas the constructor
	 * builds a new one; its field assignments mirror the constructor's line for line.
	 */
	@BeanGenerated
	protected void copyFrom(BlockType3 copyFrom) {
		super.assignFrom(copyFrom);
		type = copyFrom.type;
		configureTool = copyFrom.configureTool;
		title = copyFrom.title;
		category = copyFrom.category;
		summary = copyFrom.summary;
		description = copyFrom.description;
		legacy = copyFrom.legacy;
		experimental = copyFrom.experimental;
		inputs = copyFrom.inputs == null ? null : BeanCopy.copyList(copyFrom.inputs);
		outputs = copyFrom.outputs == null ? null : BeanCopy.copyList(copyFrom.outputs);
		exampleOptions = copyFrom.exampleOptions;
		exampleOptionsNote = copyFrom.exampleOptionsNote;
		examples = copyFrom.examples == null ? null : BeanCopy.copyList(copyFrom.examples);
		defaultOptions = copyFrom.defaultOptions;
		presets = copyFrom.presets == null ? null : BeanCopy.copyList(copyFrom.presets);
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		// Passes a null marker; the result is a BlockType3 typed as Bean.
		return new BlockType3(this, null);
	}
}
