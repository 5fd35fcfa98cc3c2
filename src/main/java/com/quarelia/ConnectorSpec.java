/*
 * Describes one input or output connector of a block: its name, labels, whether it may be left
 * unwired and whether it is variadic. Both valueEquals overloads run identical null-safe checks on
 * the five fields in declaration order. None of the fields is a list or a bean, so the
 * NestedFilter changes nothing. hashCode combines the same five fields. The copy constructor and
 * copyFieldsFrom assign all five directly, because each is an immutable String or Boolean.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class ConnectorSpec extends AbstractEmptyBean {

	@ApiNameAnnotation("Connector name. Use this exact string as `targetInput` / `sourceOutput`.")
	public String name;

	@ApiNameAnnotation("Human label/title.")
	public String title;

	@ApiNameAnnotation("Human description of what this connector accepts/emits.")
	public String description;

	/**
	 * A boxed Boolean, so it has three states, and to valueEquals null equals only null and never
	 * false.
	 */
	@ApiNameAnnotation("True if the block can run without this input wired (or output left unconsumed).")
	public Boolean optional;

	@ApiNameAnnotation("True if this is a variadic connector. On `connect`, passing this name (or omitting `targetInput`) appends a new slot; realized slots are named `<name>`, `<name>2`, `<name>3`... (see `describe_block` for the live slot list).")
	public Boolean isVarArg;

	public ConnectorSpec() {}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj, NestedFilter filterForNested) {
		// The cast requires obj to be a ConnectorSpec. Any other class throws ClassCastException,
		// and null throws NullPointerException at other.name.
		ConnectorSpec other = (ConnectorSpec) obj;
		// The same reference, including both null, counts as equal; exactly one null counts as
		// unequal; otherwise String.equals decides, case-sensitively.
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		// On a Boolean, != compares references. Boolean.valueOf returns the shared TRUE and FALSE,
		// but a separately constructed Boolean still reaches equals.
		if (optional != other.optional
				&& (optional == null || other.optional == null || !optional.equals(other.optional))) {
			return false;
		}
		if (isVarArg != other.isVarArg
				&& (isVarArg == null || other.isVarArg == null || !isVarArg.equals(other.isVarArg))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		// Runs the same checks as the filtered overload, field for field.
		ConnectorSpec other = (ConnectorSpec) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (optional != other.optional
				&& (optional == null || other.optional == null || !optional.equals(other.optional))) {
			return false;
		}
		if (isVarArg != other.isVarArg
				&& (isVarArg == null || other.isVarArg == null || !isVarArg.equals(other.isVarArg))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With every field null this is 31^5 = 28629151. The superclass's state is not included.
		return ((((1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (title == null ? 0 : title.hashCode())) * 31
				+ (description == null ? 0 : description.hashCode())) * 31
				+ (optional == null ? 0 : optional.hashCode())) * 31 + (isVarArg == null ? 0 : isVarArg.hashCode());
	}

	// Copy constructor; the marker argument only tells it apart from other constructors.
	public ConnectorSpec(ConnectorSpec copyFrom, ArgumentHolder marker) {
		// Java requires the super call before any field is assigned; it receives null as its
		// marker.
		super(copyFrom, null);
		name = copyFrom.name;
		title = copyFrom.title;
		description = copyFrom.description;
		optional = copyFrom.optional;
		isVarArg = copyFrom.isVarArg;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ConnectorSpec copyFrom) {
		// Overwrites an existing object after super.assignFrom(copyFrom) runs. The constructor
		// above builds a fresh one instead.
		super.assignFrom(copyFrom);
		name = copyFrom.name;
		title = copyFrom.title;
		description = copyFrom.description;
		optional = copyFrom.optional;
		isVarArg = copyFrom.isVarArg;
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// The null marker selects the copy constructor. The result is typed Bean, so callers cast
		// it back to ConnectorSpec.
		return new ConnectorSpec(this, null);
	}
}
