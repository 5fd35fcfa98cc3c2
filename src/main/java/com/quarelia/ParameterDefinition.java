/*
 * Abstract base for a parameter definition: it holds a name, label, description, optional flag and
 * lookup order, and gives subclasses hooks for the type definition, default value, formatting,
 * change notification and file handling. The five type parameters bind a definition, its own
 * subtype, its config panel, its value type and its editor into one family, so each subclass's
 * methods take and return its own value type. Equality, hashing, copy construction and
 * copyFieldsFrom all cover the same five fields, and subclasses extend them by calling these
 * first. A static int is set on class load and read back by getStateCode.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class ParameterDefinition<Definition extends DataSetItem<Definition, Meta, MetaConfig, Value, ValueConfig>, Meta extends ParameterDefinition<Definition, Meta, MetaConfig, Value, ValueConfig>, MetaConfig extends MetaConfigPanel<Definition, Meta, MetaConfig, Value, ValueConfig>, Value, ValueConfig extends FieldEditor<Definition, Meta, MetaConfig, Value, ValueConfig>> extends com.quarelia.bean.Bean {
	
	public String name;
	public String label;
	public String description;
	public boolean optional;
	/**
	 * Static int shared by all parameter definitions; the static initializer sets it to 36 while
	 * it is 0.
	 */
	private static int staticState;

	// Sets the static state on class load if it is still unset
	static {
		if (getStaticState() == 0) {
			setStaticState(36);
		}
	}

	public abstract Definition getDefinition();

	public abstract Value getDefaultValue();
	
	/**
	 * Name and label keep their default null, description and lookupOrder start null, and optional
	 * starts false.
	 */
	public ParameterDefinition() {
		description = null;
		optional = false;
		lookupOrder = null;
	}
	/**
	 * No-op hook that subclasses override to react to a new value.
	 */
	public void onValueChanged(Value value) {}
	/**
	 * Default text is the value's toString, and null stays null; DateParameter overrides this with
	 * date formatting.
	 */
	public String formatValue(Value value) {
		return value == null ? null : value.toString();
	}
	/** Opens the file that the value names once the calculation has run; a parameter that names no file opens none. */
	public void openFileAfterExecute(Value value) {}
	/** The name of the file that the value names; null for a parameter that names no file. */
	public String getFileName(Value value) {
		return null;
	}
	
	/**
		Lookup order for this parameter.
	*/
	public Long lookupOrder;
	
	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean obja, NullResultPolicy filterForNested) {
		final ParameterDefinition other = (ParameterDefinition) obja;
		// Each field matches if it is the same reference, which includes both being null, or if
		// both are non-null and equals holds. The filter policy is ignored, and obja must be a
		// ParameterDefinition or the cast throws.
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		if (this.label != other.label && (this.label == null || other.label == null || !this.label.equals(other.label)))
			return false;
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description)))
			return false;
		if (this.optional != other.optional)
			return false;
		if (this.lookupOrder != other.lookupOrder && (this.lookupOrder == null || other.lookupOrder == null || !this.lookupOrder.equals(other.lookupOrder)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsDeep(Bean obja) {
		final ParameterDefinition other = (ParameterDefinition) obja;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		if (this.label != other.label && (this.label == null || other.label == null || !this.label.equals(other.label)))
			return false;
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description)))
			return false;
		if (this.optional != other.optional)
			return false;
		if (this.lookupOrder != other.lookupOrder && (this.lookupOrder == null || other.lookupOrder == null || !this.lookupOrder.equals(other.lookupOrder)))
			return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		// Hashes the same five fields in the same order that equality checks them, so equal
		// definitions hash alike. A null field adds 0, and optional adds 1231 or 1237.
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.label == null ? 0 : this.label.hashCode());
		hash = hash * 31 + (this.description == null ? 0 : this.description.hashCode());
		hash = hash * 31 + (this.optional ? 1231 : 1237);
		hash = hash * 31 + (this.lookupOrder == null ? 0 : this.lookupOrder.hashCode());
		return hash;
	}

			public ParameterDefinition(ParameterDefinition other, ArgumentHolder argh) {
				super();
				this.name = other.name;
				this.label = other.label;
				this.description = other.description;
				this.optional = other.optional;
				this.lookupOrder = other.lookupOrder;
			}

			@MethodAnnotation
			protected void copyFieldsFrom(ParameterDefinition other) {
				this.name = other.name;
				this.label = other.label;
				this.description = other.description;
				this.optional = other.optional;
				this.lookupOrder = other.lookupOrder;
			}

	public static void setStaticState(int state) {
		ParameterDefinition.staticState = state;
	}

	public static int getStaticState() {
		return staticState;
	}

	/**
	 * Returns 21 only while the static state is 0, which after the initializer's 36 happens only
	 * if setStaticState(0) is called; any other state gives 0.
	 */
	public static int getStateCode() {
		if (getStaticState() == 0) {
			return 21;
		}
		return 0;
	}
}
