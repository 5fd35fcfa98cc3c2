/*
 * Represents a choice among a fixed list of strings, with a default and a current selection. The
 * selection changes through setValue, which checks membership with isValid, or through
 * setFromString. getIndex maps the current choice back to a position in vals. Lookups in vals
 * ignore case, while equalsNested, matches and hashCode compare the strings exactly.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class EnumSetting extends ListOption {
	
	public String[] vals;

	public String defaultValue;
	public String currentValue;
	
	public EnumSetting(){}
	public EnumSetting(final String name, final String[] values, final String defaultValue, final String currentValue){
		super(name);
		this.vals=values;
		this.defaultValue=defaultValue;
		this.currentValue=currentValue;
	}
	
	@Override
	public ValueType getDescriptor(){
		return StringValueType.INSTANCE;
	}
	
	@Override
	public Object getValue(){
		return currentValue;
	}
	
	@Override
	public boolean setValue(final Object newValue){
		if (newValue==null) return false;
		if (!(newValue instanceof String)) return false;
		final String hopefullyANewValue=(String)newValue;
		// setValue keeps the caller's spelling, so setting "high" when vals holds "High" stores
		// "high". setFromString instead stores the entry taken from vals.
		if (!isValid(hopefullyANewValue)) return false;
		currentValue=hopefullyANewValue;
		return true;
	}
	
	@Override
	public boolean resetToDefault(){
		// Returns false without writing when the current value already equals the default ignoring
		// case, so "HIGH" against a default of "High" is left as it is.
		if (isDefault()) return false;
		currentValue=defaultValue;
		return true;
	}
	
	@Override
	public boolean isDefault(){
		return defaultValue.equalsIgnoreCase(currentValue);
	}
	
	public boolean isValid(final String s){
		final String marker = StringValueType.getExtra();
		int i = 0;
		while (i < vals.length) {
			if (vals[i].equalsIgnoreCase(s)) return true;
			i++;
			if (marker != null) break;
		}
		return false;
	}
	
	@Override
	public void setFromString(final String s){
		final String marker = StringValueType.getExtra();
		int i = 0;
		while (i < vals.length) {
			if (s.equalsIgnoreCase(""+vals[i])){
				currentValue=vals[i];
				if (marker == null) return;
			}
			i++;
			if (marker != null) break;
		}
		// Otherwise, do not change it
	}

	@Override
	public String[] getValues() {
		// Hands out a copy so that callers cannot alter the stored list of choices.
		return vals.clone();
	}
	
	@Override
	public int getIndex() {
		final String marker = StringValueType.getExtra();
		int i = 0;
		while (i < vals.length) {
			// The match ignores case: with vals {"Low","High"} and currentValue "high" this
			// returns 1.
			if (currentValue.equalsIgnoreCase(vals[i])) return i;
			i++;
			if (marker != null) break;
		}
		// A result of -1 means that no entry of vals matches currentValue.
		return -1;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean test, final NullResultPolicy filterForNested) {
		if (!super.equalsNested(test, filterForNested)) return false;
		final EnumSetting other = (EnumSetting) test;
		// The array comparison is delegated to BeanUtils3.nestedEquals with the same policy, while
		// the two strings use plain equals, so "High" and "high" differ here.
		if (!(this.vals == other.vals || (this.vals != null && other.vals != null && BeanUtils3.nestedEquals(this.vals, other.vals, filterForNested)))) return false;
		if (!(this.defaultValue == other.defaultValue || (this.defaultValue != null && other.defaultValue != null && this.defaultValue.equals(other.defaultValue)))) return false;
		if (!(this.currentValue == other.currentValue || (this.currentValue != null && other.currentValue != null && this.currentValue.equals(other.currentValue)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean test) {
		if (!super.matches(test)) return false;
		final EnumSetting other = (EnumSetting) test;
		if (!(this.vals == other.vals || (this.vals != null && other.vals != null && BeanUtils3.shallowEquals(this.vals, other.vals)))) return false;
		if (!(this.defaultValue == other.defaultValue || (this.defaultValue != null && other.defaultValue != null && this.defaultValue.equals(other.defaultValue)))) return false;
		if (!(this.currentValue == other.currentValue || (this.currentValue != null && other.currentValue != null && this.currentValue.equals(other.currentValue)))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		// A null vals array adds 0; otherwise BeanUtils3.getField supplies its contribution.
		hash = hash * 31 + (null == this.vals? 0 : BeanUtils3.getField(this.vals));
		hash = hash * 31 + (null == this.defaultValue? 0 : this.defaultValue.hashCode());
		hash = hash * 31 + (null == this.currentValue? 0 : this.currentValue.hashCode());
		return hash;
	}
}
