/*
 * Holds a title made of styled text plus a visibility flag. The flag is a Boolean, so null stands
 * for unset as distinct from true or false. Equality, hashing and copying each cover both fields.
 * The copy gets its own StylisedText, so changing one title's text leaves the other untouched.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(
		group="CustomViewApi",
		value="StylisedTitle"
		)
public class StylisedTitle extends ReflectiveBean {
	public StylisedText text;
	public Boolean show;

	public StylisedTitle() {
		// A new title starts with an empty styled text rather than null, while show starts unset.
		this.text = new StylisedText();
		this.show = null;
	}

	@MethodAnnotation
	@Override
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		final StylisedTitle other = (StylisedTitle)obj;

		// Equality here compares only these two fields; no inherited state is checked.
		if (this.text != other.text) {
			if (this.text == null || other.text == null) return false;
			else if (!BeanUtils3 .nestedEquals(this.text, other.text, filterForNested)) return false;
		}

		if (this.show != other.show) {
			// Two null flags are equal, one null is not, and otherwise Boolean.equals decides.
			if (this.show == null || other.show == null) return false;
			else if (! this.show.equals(other.show)) return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsValue(Bean obj) {
		final StylisedTitle other = (StylisedTitle)obj;

		if (this.text != other.text) {
			if (this.text == null || other.text == null) return false;
			else if (!this.text .equalsValue(other.text)) return false;
		}

		if (this.show != other.show) {
			if (this.show == null || other.show == null) return false;
			else if (! this.show.equals(other.show)) return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int multiply = 31;
		// With both fields null the result is (31 + 0) * 31 + 0 = 961. With show true it becomes
		// 961 + 1231.
		int hash = 1 * multiply;

		hash += this.text == null ? 0 : this.text.hashCode();
		hash *= multiply;

		hash += this.show == null ? 0 : this.show.hashCode();

		return hash;	}

	// Copy constructor and copy method

	public StylisedTitle(StylisedTitle copyFrom, CopyMarker marker) {
		// The text is deep-copied through the StylisedText copy constructor. The Boolean is shared
		// because it is immutable.
		this.text = copyFrom.text == null ? null : new StylisedText(copyFrom.text, null);
		this.show = copyFrom.show;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(StylisedTitle copyFrom) {
		this.text = copyFrom.text == null ? null : new StylisedText(copyFrom.text, null);
		this.show = copyFrom.show;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new StylisedTitle(this, null);
	}
}
