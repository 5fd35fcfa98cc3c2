/*
 * Copies the id, user name and account name from a reporting API user profile into a bean that
 * acts as both a display item and a searchable item. The user name is the display text, and the
 * account name serves as both the secondary text and the only search term. Description, icon,
 * colours and tooltip are left null. Equality and hashing cover all three fields.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.UserProfile;
import com.quarelia.DisplayItem;
import com.quarelia.Searchable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.awt.Color;

import javax.swing.Icon;

public class DfaUserProfile extends Bean implements DisplayItem, Searchable {

	@MethodAnnotation
	protected void copyFieldsFrom(final DfaUserProfile bean) {
		this.profileId = bean.profileId;
		this.userName = bean.userName;
		this.accountName = bean.accountName;
	}

	// FIELDS
	public long profileId;

	public String userName;

	public String accountName;

	// CONSTRUCTORS
	public DfaUserProfile() {
	}

	public DfaUserProfile(final UserProfile profile) {
		// getProfileId returns a Long that is unboxed here, so a profile with no id throws
		// NullPointerException.
		this.profileId = profile.getProfileId();
		this.userName = profile.getUserName();
		this.accountName = profile.getAccountName();
	}

	// EQUALS, HASHCODE

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean v, final NullResultPolicy filterForNested) {
		final DfaUserProfile that = (DfaUserProfile) v;

		// The primitive id is compared first and by value, so profiles that differ only in id
		// never reach the string checks.
		if (this.profileId != that.profileId) {
			return false;
		}

		if (this.userName != that.userName && (this.userName == null || that.userName == null || !this.userName.equals(that.userName))) {
			return false;
		}

		if (this.accountName != that.accountName && (this.accountName == null || that.accountName == null || !this.accountName.equals(that.accountName))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equals(final Bean v) {
		final DfaUserProfile that = (DfaUserProfile) v;

		if (this.profileId != that.profileId) {
			return false;
		}

		if (this.userName != that.userName && (this.userName == null || that.userName == null || !this.userName.equals(that.userName))) {
			return false;
		}

		if (this.accountName != that.accountName && (this.accountName == null || that.accountName == null || !this.accountName.equals(that.accountName))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Folds the 64-bit id to 32 bits by XORing its halves, as Long.hashCode does; for example,
		// id 1 gives 31*1+1 = 32 before the strings are added.
		result = 31 * result + (int) (this.profileId ^ (this.profileId >>> 32));
		result = 31 * result + (this.userName == null ? 0 : this.userName.hashCode());
		result = 31 * result + (this.accountName == null ? 0 : this.accountName.hashCode());
		return result;
	}

	// DISPLAY ITEM
	@Override
	public String[] getSearchTerms() {
		// This returns null rather than an empty array when there is no account name, so callers
		// get no terms at all.
		if (this.accountName == null) {
			return null;
		} else {
			return new String[] {this.accountName};
		}
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return this.userName;
	}
	@Override
	public String getSecondaryText() {
		return this.accountName;
	}
	@Override
	public Icon getIcon() {
		return null;
	}
	@Override
	public Color getForeground() {
		return null;
	}
	@Override
	public Color getBackground() {
		return null;
	}
	@Override
	public int getSortOrder() {
		// Every profile reports the same fixed sort order value, -1.
		return -1;
	}
	@Override
	public String getTooltip() {
		return null;
	}
// END OF DISPLAY ITEM

// COPY CONSTRUCTOR

/** Creates a copy of {@code bean}. */
public DfaUserProfile(final DfaUserProfile bean, final ArgumentHolder args) {
this.copyFieldsFrom(bean);
}
@Override
@MethodAnnotation
public Bean deepCopy() {
	return new DfaUserProfile(this, null);
}
}
