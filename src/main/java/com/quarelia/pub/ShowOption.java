/*
 * Holds one show/hide setting as text and turns it into a yes-or-no visibility answer, falling
 * back on the caller's default; as a bean it compares, hashes and copies that single field.
 */
package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SortableName;

public class ShowOption extends Bean<ShowOption> implements VisibilityController {


	/**
	 * Can be null: ShowOptions.defaultValue
	 */
	public String showOption;
	
	public ShowOption() {
	}


	/**
	 * If showOption is null or unrecognised, return the default passed in by the caller.
	 * @param defaultValue returned when showOption is neither the show nor the hide value
	 */
	@Override
	public boolean resolveShow(boolean defaultValue) {
		// toValue gives null for null text, and the show or hide name only on an exact,
		// case-sensitive match; any other text gives the default name.
		SortableName so = ShowOptions.toValue(showOption);
		if (so == null) so = ShowOptions.defaultValue;
		if (so.sameAs(ShowOptions.showValue)) return true;
		if (so.sameAs(ShowOptions.hideValue)) return false;
		// Reached when the setting is null or names neither show nor hide, for example text that
		// differs from the show name only in case.
		return defaultValue;
	}
	

	
	
	
	// BEAN!
	@Override
	@BeanGenerated
	 public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
		ShowOption other = (ShowOption) obj;
		// True when both are null or hold equal strings, so case matters; the nested policy is not
		// consulted.
		if ((this.showOption == other.showOption) || (this.showOption != null && other.showOption != null && this.showOption.equals(other.showOption))) return true;
		return false;
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public boolean isEqualTo(Bean obj) {
		ShowOption other = (ShowOption) obj;
		if ((this.showOption == other.showOption) || (this.showOption != null && other.showOption != null && this.showOption.equals(other.showOption))) return true;
		return false;
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public int hashCode() {
		int result = 1;
		// With one field the hash is 31 plus the text's hash, or 31 when null, which agrees with
		// the equality above.
		result = 31 * result + (showOption == null ? 0 : showOption.hashCode());
		return result;
	}


	// BEAN!
	public ShowOption(ShowOption copyFrom, ArgumentHolder marker) {
		// Strings are immutable, so sharing the reference gives a full copy; the marker is
		// ignored.
		this.showOption = copyFrom.showOption;
	}

	// BEAN!
	@BeanGenerated
	protected void copyFrom(ShowOption copyFrom) {
		this.showOption = copyFrom.showOption;
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public Bean copy() {
		return new ShowOption(this, null);
	}
}
