/*
 * Carries the arguments of one create-or-update call for a block: a null `block` selects creation,
 * a set one selects an existing block, and every other field stays null when omitted, so that null
 * can mean leave unchanged or use the default. The bean layer reads the public fields directly,
 * compares requests with the two isEqualTo overloads and hashCode, and duplicates them through
 * copy, which delegates to the copy constructor. Equality and copying both handle the `inputs`
 * list separately from the scalar fields, which are compared with equals and copied by reference.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldFlags;

/**
 * Request to create or update one block.
 */
@ApiNameAnnotation("Create or update one block of this tool's block type. Leave `block` unset to create a new block; set it to configure an existing one.")
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class CreateOrUpdateBlockRequest extends AbstractEmptyBean {

	@ApiNameAnnotation("The existing block to configure, by name. LEAVE UNSET TO CREATE A NEW BLOCK - that is the only difference between creating and updating. Naming a block that does not exist is an error, not a create: a typo must not silently produce a second block you then work against.")
	public String block;

	@ApiNameAnnotation("What the block should be called. When creating, omit to auto-name it. When updating, omit to LEAVE THE EXISTING NAME ALONE - setting it renames the block. Note this differs from the usual meaning of omitting a value: here it means unchanged, not reset to default. Name blocks for what they mean, in Title Case, and keep them short - the name becomes the source name in the report's data model. A name you supply is used EXACTLY: if another block already has it the call FAILS and changes nothing, rather than creating or renaming to a variant - so re-sending a create that may already have run is safe, and is an error rather than a duplicate block. Omit `name` and the block is auto-named from its type or preset, which MAY be numbered to make it unique - read that one back off the result. A rename is applied BEFORE this call's `options`.")
	public String name;

	/**
	 * Boxed rather than primitive so that null can stand for an omitted coordinate; Double.equals
	 * compares bit patterns, so 0.0 and -0.0 differ while two NaN values match.
	 */
	@ApiNameAnnotation("Canvas position. Supply BOTH `x` and `y`, or neither. When creating, omit to have the block placed automatically. When updating, omit to LEAVE IT WHERE IT IS - setting both moves it, exactly as `move_block` would. Either way the position is snapped to the grid and shifted to the nearest free spot if it would overlap, and the position it actually landed on comes back in the result.")
	public Double x;

	@ApiNameAnnotation("Canvas position. See `x`.")
	public Double y;

	@ApiNameAnnotation("Which preset to create the block from. Send null for this type's default preset. A preset is a set of starting options. Supplying `options` as well REPLACES them entirely, so the preset then has no effect - send one or the other. Send null when configuring an existing block: it already has options, and a preset only ever seeds a new block's.")
	public String preset;

	/**
	 * Held as the object's JSON text, so equality below is plain string comparison: {"a":1} and {
	 * "a": 1 } count as different requests.
	 */
	@ApiNameAnnotation("This block type's options, in full. Send null to configure nothing in this call: a new block keeps its starting options, and an existing block keeps the ones it has. An object REPLACES the block's options entirely: anything you leave out reverts to its default. To change one field, read the block first and send back everything it gave you with that one field edited.")
	@RestFieldFlags(allowedTypes="object")
	public String options;

	@ApiNameAnnotation("CREATE ONLY: wire the NEW block's inputs in the same call - ONE ENTRY PER TARGET CONNECTOR, each carrying its `sources`. The source blocks must already exist. Equivalent to a `connect` per input, in one round-trip. For a single-input target, one entry with one source; for a variadic target, one entry naming the variadic connector with an array of sources, appended in order. Sending this while UPDATING an existing block (i.e. with `block` set) is an error and changes nothing - rewire an existing block with `connect` or `set_connector_inputs` instead.")
	@FieldMarkerF
	public ArrayList<BlockInputSpec> inputs;

	public CreateOrUpdateBlockRequest() { }

	/**
	 * Compares the fields in declaration order and returns false at the first mismatch. A field
	 * matches when both sides hold the same reference, or both are non-null and equal, so null
	 * against a value never matches. The argument must be a non-null CreateOrUpdateBlockRequest,
	 * since it is cast and dereferenced without checks. The filter is passed on only to the
	 * `inputs` comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		final CreateOrUpdateBlockRequest other = (CreateOrUpdateBlockRequest) obj;
		if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) return false;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) return false;
		if (x != other.x && (x == null || other.x == null || !x.equals(other.x))) return false;
		if (y != other.y && (y == null || other.y == null || !y.equals(other.y))) return false;
		if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset))) return false;
		if (options != other.options && (options == null || other.options == null || !options.equals(other.options))) return false;
		// The list matches only when both lists have the same runtime class and
		// BeanUtils3.getField, given the filter, returns true; two null lists already match
		// through the reference test.
		if (inputs != other.inputs && (inputs == null || other.inputs == null || inputs.getClass() != other.inputs.getClass() || !BeanUtils3.getField(inputs, other.inputs, filterForNested))) return false;
		return true;
	}

	/**
	 * Same field-by-field rule as the overload above, except that `inputs` is compared through the
	 * BeanUtils3.getField overload that takes no filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final CreateOrUpdateBlockRequest other = (CreateOrUpdateBlockRequest) obj;
		if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) return false;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) return false;
		if (x != other.x && (x == null || other.x == null || !x.equals(other.x))) return false;
		if (y != other.y && (y == null || other.y == null || !y.equals(other.y))) return false;
		if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset))) return false;
		if (options != other.options && (options == null || other.options == null || !options.equals(other.options))) return false;
		if (inputs != other.inputs && (inputs == null || other.inputs == null || inputs.getClass() != other.inputs.getClass() || !BeanUtils3.getField(inputs, other.inputs))) return false;
		return true;
	}

	/**
	 * Folds each field in declaration order as hash * 31 + fieldHash, starting from 1, with null
	 * contributing 0 and int arithmetic wrapping on overflow. With only `block` set to a string
	 * whose hashCode is h, the result is h * 31^6 + 31^7, wrapped to int. The BeanSupport and
	 * registry calls do not change the value returned.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		BeanSupport.getBeans();
		int hash = 1;
		hash *= 31;
		hash = hash + (block == null ? 0 : block.hashCode());
		hash *= 31;
		hash = hash + (name == null ? 0 : name.hashCode());
		hash *= 31;
		hash = hash + (x == null ? 0 : x.hashCode());
		hash *= 31;
		hash = hash + (y == null ? 0 : y.hashCode());
		hash *= 31;
		hash = hash + (preset == null ? 0 : preset.hashCode());
		hash *= 31;
		hash = hash + (options == null ? 0 : options.hashCode());
		hash *= 31;
		// ArrayList.hashCode combines the hashCode values of the elements in list order.
		hash = hash + (inputs == null ? 0 : inputs.hashCode());
		if (Bean.getRegistryInstance() == null) BeanSupport.register(new Bean[5]);
		return hash;
	};
	/**
	 * Builds a copy of copyFrom; the marker argument is not read, and the superclass receives null
	 * for it. Strings and Doubles are immutable, so sharing them with the source is enough.
	 */
	public CreateOrUpdateBlockRequest(final CreateOrUpdateBlockRequest copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.block = copyFrom.block;
		this.name = copyFrom.name;
		this.x = copyFrom.x;
		this.y = copyFrom.y;
		this.preset = copyFrom.preset;
		this.options = copyFrom.options;
		// A null list stays null; otherwise the field takes whatever ListCopier.copy returns for
		// the source list.
		this.inputs = (copyFrom.inputs == null ? null : ListCopier.copy(copyFrom.inputs));
	}
	/**
	 * Overwrites every field of this instance from copyFrom, after the superclass assignFrom step,
	 * using the same rules as the copy constructor.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final CreateOrUpdateBlockRequest copyFrom) {
		super.assignFrom(copyFrom);
		this.block = copyFrom.block;
		this.name = copyFrom.name;
		this.x = copyFrom.x;
		this.y = copyFrom.y;
		this.preset = copyFrom.preset;
		this.options = copyFrom.options;
		this.inputs = (copyFrom.inputs == null ? null : ListCopier.copy(copyFrom.inputs));
	};
	/**
	 * Returns a new instance built by the copy constructor, typed as Bean, so callers must cast it
	 * back.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CreateOrUpdateBlockRequest(this, null);
	}

}
