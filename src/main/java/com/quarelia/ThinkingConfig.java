/*
 * Holds thinking settings: a ThinkingLevel enum, an Integer budget and a Boolean include_thoughts
 * flag, each nullable. The equality methods and the hash compare all three values. Copies share
 * the values, which are enum constants or immutable boxes.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

@SuppressWarnings("unchecked")
public class ThinkingConfig extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public ThinkingLevel thinking_level;

	public Integer thinking_budget;

	public Boolean include_thoughts;

	public ThinkingConfig() {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		ThinkingConfig other = (ThinkingConfig)obj;
		// Enum constants are compared by reference, and null only matches null.
		if (this.thinking_level != other.thinking_level) {
			return false;
		}
		// Two boxes holding the same value, such as 2048 boxed twice, can be different references;
		// they fail != and are then matched by equals.
		if (this.thinking_budget != other.thinking_budget && (this.thinking_budget == null || other.thinking_budget == null || !this.thinking_budget.equals(other.thinking_budget))) {
			return false;
		}
		if (this.include_thoughts != other.include_thoughts && (this.include_thoughts == null || other.include_thoughts == null || !this.include_thoughts.equals(other.include_thoughts))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		ThinkingConfig other = (ThinkingConfig)obj;
		if (this.thinking_level != other.thinking_level) {
			return false;
		}
		if (this.thinking_budget != other.thinking_budget && (this.thinking_budget == null || other.thinking_budget == null || !this.thinking_budget.equals(other.thinking_budget))) {
			return false;
		}
		if (this.include_thoughts != other.include_thoughts && (this.include_thoughts == null || other.include_thoughts == null || !this.include_thoughts.equals(other.include_thoughts))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		// The enum is hashed by ordinal, so reordering the ThinkingLevel constants changes this
		// hash.
		result = result * 31 + (thinking_level == null ? 0 : thinking_level.ordinal());
		result = result * 31 + (thinking_budget == null ? 0 : thinking_budget.hashCode());
		result = result * 31 + (include_thoughts == null ? 0 : include_thoughts.hashCode());
		return result;
	}

	public ThinkingConfig(final ThinkingConfig orig, ArgumentHolder marker) {
		super(orig, null);
		// Copying by reference is enough here because enum constants, Integer and Boolean cannot
		// be changed.
		this.thinking_level = orig.thinking_level;
		this.thinking_budget = orig.thinking_budget;
		this.include_thoughts = orig.include_thoughts;		
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final ThinkingConfig orig) {
		super.copyFields(orig);		
		this.thinking_level = orig.thinking_level;
		this.thinking_budget = orig.thinking_budget;
		this.include_thoughts = orig.include_thoughts;		
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new ThinkingConfig(this, null);
	}
	
}
