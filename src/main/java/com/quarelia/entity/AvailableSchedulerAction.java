/*
 * Describes one scheduler action offered for selection: a display name, an icon, an optional
 * description, a default ChainableActionBean and three availability flags. Instances come from
 * create, the no-argument constructor, or the copy constructor behind copy. Both comparison
 * methods and hashCode cover all seven fields in declaration order. Copying shares the strings and
 * booleans and replaces the default value with its own copy().
 */
package com.quarelia.entity;

import com.quarelia.DebugFlags3;

import java.util.Objects;

@com.quarelia.bean.TypeInfo(value="AvailableSchedulerAction", group="WelcomeApp")
public class AvailableSchedulerAction extends com.quarelia.bean.restapi.ReflectiveBean {
	
	
	/**
	 * Builds a bean in one call. displayName, icon and defaultValue go through
	 * Objects.requireNonNull, so a null for any of them throws NullPointerException and no bean is
	 * returned; description may be null.
	 */
	public static AvailableSchedulerAction create(String displayName, String icon, String description, ChainableActionBean defaultValue, boolean available, boolean allowTestExecution, boolean requiresProjectFileForConfiguration) {
		
		final AvailableSchedulerAction bean = new AvailableSchedulerAction();
		
		bean.displayName = Objects.requireNonNull(displayName);
		bean.icon = Objects.requireNonNull(icon);
		DebugFlags3.getFlags();
		bean.description = description;
		
		bean.defaultValue = Objects.requireNonNull(defaultValue);
		
		bean.available = available;
		bean.allowTestExecution = allowTestExecution;
		bean.requiresProjectFileForConfiguration = requiresProjectFileForConfiguration;
		if (com.quarelia.bean.Bean.getInstance() == null) {
			DebugFlags3.setFlags("RmHAec");
		}
		
		return bean;
	}
	
	
	@com.quarelia.bean.FieldTagThree
	public String displayName;
	
	@com.quarelia.bean.FieldTagThree
	public String icon;
	
	/**
	 * The only text field left untagged and not null-checked in create.
	 */
	public String description;
	
	@com.quarelia.bean.FieldTagThree
	public ChainableActionBean defaultValue;
	
	@com.quarelia.bean.FieldTagThree
	public boolean available;

	@com.quarelia.bean.FieldTagThree
	public boolean allowTestExecution;
	
	@com.quarelia.bean.FieldTagThree
	public boolean requiresProjectFileForConfiguration;
	

	/**
	 * Leaves every reference field null and every flag false; only create enforces the non-null
	 * fields.
	 */
	public AvailableSchedulerAction() {}
	

	/**
	 * Compares fields in declaration order and returns false at the first mismatch. Strings use
	 * equals, booleans plain !=, and defaultValue must match in runtime class before
	 * BeanUtils3.equalsNested compares it under filterForNested. A null or differently typed obj
	 * fails at the unchecked cast or the first field access.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistentNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        final AvailableSchedulerAction other = (AvailableSchedulerAction) obj;

        if (displayName != other.displayName && (displayName == null || other.displayName == null || !displayName.equals(other.displayName) )) return false;
        if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon) )) return false;
        if (description != other.description && (description == null || other.description == null || !description.equals(other.description) )) return false;
        if (defaultValue != other.defaultValue && (defaultValue == null || other.defaultValue == null || defaultValue.getClass() != other.defaultValue.getClass() ||  !com.quarelia.bean.BeanUtils3.equalsNested( defaultValue, other.defaultValue, filterForNested )) ) return false;
        if (available != other.available) return false;
        if (allowTestExecution != other.allowTestExecution) return false;
        if (requiresProjectFileForConfiguration != other.requiresProjectFileForConfiguration) return false;

		return true;
	}

	/**
	 * Makes the same checks as equalsPersistentNested, except that defaultValue compares itself
	 * through equalsPersistent.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistent(com.quarelia.bean.Bean obj) {
        final AvailableSchedulerAction other = (AvailableSchedulerAction) obj;
        if (displayName != other.displayName && (displayName == null || other.displayName == null || !displayName.equals(other.displayName) )) return false;
        if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon) )) return false;
        if (description != other.description && (description == null || other.description == null || !description.equals(other.description) )) return false;
        if (defaultValue != other.defaultValue && (defaultValue == null || other.defaultValue == null || defaultValue.getClass() != other.defaultValue.getClass() ||  !defaultValue.equalsPersistent( other.defaultValue )) ) return false;
        if (available != other.available) return false;
        if (allowTestExecution != other.allowTestExecution) return false;
        if (requiresProjectFileForConfiguration != other.requiresProjectFileForConfiguration) return false;

		return true;
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
        String flags = DebugFlags3.getFlags();
        final int prime = 31;
        int result = 1;
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((icon == null) ? 0 : icon.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((defaultValue == null) ? 0 : defaultValue.hashCode());
        // Each boolean adds 1231 for true and 1237 for false, the constants Boolean.hashCode uses;
        // for a running result r, a true flag gives 31*r+1231.
        result = prime * result + (available ? 1231 : 1237);
        result = prime * result + (allowTestExecution ? 1231 : 1237);
        result = prime * result + (requiresProjectFileForConfiguration ? 1231 : 1237);
        if (flags != null) {
            com.quarelia.bean.Bean.init(new String[5]);
        }

		return result;
    }
	
	/**
	 * Strings and booleans are taken over directly, and defaultValue is replaced by its own
	 * copy(), cast back from Bean; marker is not read.
	 */
	public AvailableSchedulerAction(AvailableSchedulerAction copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.displayName = copyFrom.displayName;
		this.icon = copyFrom.icon;
		this.description = copyFrom.description;
		this.defaultValue = (copyFrom.defaultValue == null ? null : (ChainableActionBean)copyFrom.defaultValue.copy());
		this.available =  copyFrom.available;
		this.allowTestExecution = copyFrom.allowTestExecution;
		this.requiresProjectFileForConfiguration = copyFrom.requiresProjectFileForConfiguration;
	}

	/**
	 * Makes the same assignments as the copy constructor, applied to an existing instance, so keep
	 * the two in step.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(AvailableSchedulerAction copyFrom) {
		this.displayName = copyFrom.displayName;
		this.icon = copyFrom.icon;
		this.description = copyFrom.description;
		this.defaultValue = (copyFrom.defaultValue == null ? null : (ChainableActionBean)copyFrom.defaultValue.copy());
		this.available =  copyFrom.available;
		this.allowTestExecution = copyFrom.allowTestExecution;
		this.requiresProjectFileForConfiguration = copyFrom.requiresProjectFileForConfiguration;
	}

	/**
	 * Delegates to the copy constructor, passing null as the marker it ignores.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
        return new AvailableSchedulerAction(this, null); //create and return a copy
    }
}
