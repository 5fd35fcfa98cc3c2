/*
 * Holds two names, a view type name and a chooser name, as a bean whose matching, hashing and
 * copying cover both fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ViewChooserSettings extends Bean<ViewChooserSettings> {

	public ViewChooserSettings() {
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean obj, final NullResultPolicy p) {
		final ViewChooserSettings that = (ViewChooserSettings) obj;
		// Each name matches when both sides are null or equal by equals, and the first mismatch
		// returns false.
		if (this.viewTypeName != that.viewTypeName && (this.viewTypeName == null || that.viewTypeName == null || !this.viewTypeName.equals(that.viewTypeName)))
			return false;
		if (this.chooserName != that.chooserName && (this.chooserName == null || that.chooserName == null || !this.chooserName.equals(that.chooserName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		final ViewChooserSettings that = (ViewChooserSettings) obj;
		if (this.viewTypeName != that.viewTypeName && (this.viewTypeName == null || that.viewTypeName == null || !this.viewTypeName.equals(that.viewTypeName)))
			return false;
		if (this.chooserName != that.chooserName && (this.chooserName == null || that.chooserName == null || !this.chooserName.equals(that.chooserName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// With both names null the hash is 31 * 31 = 961, and viewTypeName "a" (hash 97) with a
		// null chooserName gives (31 + 97) * 31 = 3968.
		hash = hash * 31 + (this.viewTypeName == null ? 0 : this.viewTypeName.hashCode());
		hash = hash * 31 + (this.chooserName == null ? 0 : this.chooserName.hashCode());
		return hash;
	}

	public String viewTypeName;
	public String chooserName;


	public ViewChooserSettings(ViewChooserSettings other, ArgumentHolder argHolder) {
		// Copies both references and does not read argHolder.
		this.viewTypeName = other.viewTypeName;
		this.chooserName = other.chooserName;
	}

	@MethodAnnotation
	protected void copyFrom(ViewChooserSettings other) {
		this.viewTypeName = other.viewTypeName;
		this.chooserName = other.chooserName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ViewChooserSettings(this, null);
	}

}
