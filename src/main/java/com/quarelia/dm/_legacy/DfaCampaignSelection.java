/*
 * Extends a selection with an optional advertiser and campaign item, each compared, hashed and
 * copied after the superclass's own fields. There are two comparisons: equals calls each item's
 * own equals, while equalsNested passes the null-result policy through BeanUtils3.equalsNested.
 * Copies build new DfaItem instances instead of sharing references, so changing a copy's items
 * leaves the source alone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class DfaCampaignSelection extends DfaSelection {

	@MethodAnnotation
	protected void copyFieldsFrom(final DfaCampaignSelection bean) {
		super.copyFieldsFrom(bean);
		// A null item stays null in the copy, and a non-null one is duplicated through the DfaItem
		// copy constructor.
		this.advertiser = bean.advertiser == null ? null : new DfaItem(bean.advertiser, null);
		this.campaign = bean.campaign == null ? null : new DfaItem(bean.campaign, null);
	}

	// FIELDS
	public DfaItem advertiser;
	public DfaItem campaign;

	public DfaCampaignSelection() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean v, final NullResultPolicy filterForNested) {
		// The superclass check runs first, so a mismatch in inherited fields returns false before
		// the items are looked at.
		if (!super.equalsNested(v, filterForNested)) {
			return false;
		}
		final DfaCampaignSelection that = (DfaCampaignSelection) v;

		// The same reference or two nulls pass, exactly one null fails, and otherwise the nested
		// comparison decides under filterForNested.
		if (this.advertiser != that.advertiser && (this.advertiser == null || that.advertiser == null || !BeanUtils3.equalsNested(advertiser, that.advertiser, filterForNested))) {
			return false;
		}
		if (this.campaign != that.campaign && (this.campaign == null || that.campaign == null || !BeanUtils3.equalsNested(campaign, that.campaign, filterForNested))) {
			return false;
		}
		return true;
	}

	// --------------------------------------------------------------
	@Override
	@MethodAnnotation
	public boolean equals(final Bean v) {
		if (!super.equals(v)) {
			return false;
		}
		final DfaCampaignSelection that = (DfaCampaignSelection) v;

		// The cast to Bean selects the equals(Bean) overload rather than Object.equals.
		if (this.advertiser != that.advertiser && (this.advertiser == null || that.advertiser == null || !this.advertiser.equals((Bean) that.advertiser))) {
			return false;
		}
		if (this.campaign != that.campaign && (this.campaign == null || that.campaign == null || !this.campaign.equals((Bean) that.campaign))) {
			return false;
		}
		return true;
	}

	// --------------------------------------------------------------
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.advertiser == null ? 0 : this.advertiser.hashCode());
		result = 31 * result + (this.campaign == null ? 0 : this.campaign.hashCode());
		return result;
	}

// COPY CONSTRUCTOR

/** Creates a copy of {@code bean}, with its own copies of the advertiser and campaign. */
public DfaCampaignSelection(final DfaCampaignSelection bean, final ArgumentHolder args) {
	super(bean, null);
	this.advertiser = bean.advertiser == null ? null : new DfaItem(bean.advertiser, null);
	this.campaign = bean.campaign == null ? null : new DfaItem(bean.campaign, null);
}

	@Override
	@MethodAnnotation
public Bean deepCopy() {
	return new DfaCampaignSelection(this, null);
}
}
