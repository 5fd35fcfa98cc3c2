/*
 * Holds an integer setting value as an animated state over a ChoiceItem. applySetting captures the
 * item's stored value and loadSetting pushes it back with setValue, so a round trip restores the
 * same number. Equality, hashing and copying extend the superclass with currentValue.
 */
package com.quarelia.entity;

import com.quarelia.ChoiceItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="IntCoreAppSettingRuntimeOpt", group="WelcomeApp")
public class IntCoreAppSettingOptions extends AnimatedState<ChoiceItem> {
	public int currentValue;

	@Override
	public void applySetting(ChoiceItem setting) {
		this.currentValue = setting.getStoredValue();
	}

	@Override
	public void loadSetting(ChoiceItem setting) {
		setting.setValue(this.currentValue);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		if (!super.isEqualToFiltered(obj, filterForNested)) {
			return false;
		}
		final IntCoreAppSettingOptions other = (IntCoreAppSettingOptions) obj;
		if (this.currentValue != other.currentValue) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final IntCoreAppSettingOptions other = (IntCoreAppSettingOptions) obj;
		if (this.currentValue != other.currentValue) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hc = super.hashCode();
		// Adds the raw int to the superclass hash times 31; for example, a superclass hash of 2
		// and currentValue 5 give 67.
		hc = hc * 31 + this.currentValue;
		return hc;
	}

	public IntCoreAppSettingOptions() {}

	/**
	 * Lets the superclass copy its state first, then copies the primitive value directly.
	 */
	public IntCoreAppSettingOptions(final IntCoreAppSettingOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.currentValue = copyFrom.currentValue;
	}

	@MethodAnnotation
	protected void copyFields(final IntCoreAppSettingOptions copyFrom) {
		super.copyFields(copyFrom);
		this.currentValue = copyFrom.currentValue;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new IntCoreAppSettingOptions(this, null);
	}

}
