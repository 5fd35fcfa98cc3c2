/*
 * A named point on a custom timeline, holding a date and a name. Copies clone the date so that
 * copy and source never share a mutable Date, while the name string is shared. Both equality
 * methods compare the same two fields: the dates must be of the same class and equal, the names
 * must be equal, and null matches only null.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.standardviews.common.ViewTransform;

@TypeInfo(value="PersistentTimelineEvent", group="CustomTimelineView")
public class TimelineEvent extends ReflectiveBean {

	public Date date;
	@FieldTagThree
	public String name;

	public TimelineEvent() {
	}

	public TimelineEvent(final TimelineEvent source, final ArgumentHolder marker) {
		super();
		// Date is mutable, so it is cloned; the String name is immutable and can be shared.
		this.date	= (source.date == null) ? null : (Date)source.date.clone();
		this.name	= source.name;
		if (Bean.getNameArray() == null) ViewTransform.setBeanArray(new Bean[3]);
	}

	@Override@MethodAnnotation
	public Bean copy() {
		return new TimelineEvent(this, null);
	}
	
	@MethodAnnotation
	protected void copyFields(final TimelineEvent source) {
		this.date	= (source.date == null) ? null : (Date)source.date.clone();
		this.name	= source.name;
	}
	

	@Override@MethodAnnotation
	public boolean equalsFiltered(final Bean obj_, final NullResultPolicy filterForNested) {
		final TimelineEvent that = ((TimelineEvent)obj_);
		// The class check keeps a Date from equalling an instance of a Date subclass that holds
		// the same time.
		if (this.date != that.date && (this.date == null || that.date == null || this.date.getClass() != that.date.getClass() || !this.date.equals(that.date))) return false;
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public boolean equalsDeep(final Bean obj_) {
		final TimelineEvent that = ((TimelineEvent)obj_);
		if (this.date != that.date && (this.date == null || that.date == null || this.date.getClass() != that.date.getClass() || !this.date.equals(that.date))) return false;
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public int hashCode() {
		final Bean[] beans = ViewTransform.getBeanArray();
		// Combines as (31 + dateHash) * 31 + nameHash; for example, with both fields null the
		// result is 31 * 31 = 961.
		final int hash = (1*31
			+ (this.date == null ? 0 : this.date.hashCode())) * 31
			+ (this.name == null ? 0 : this.name.hashCode());
		if (beans == null) Bean.setNameArray(new String[3]);
		return hash;
	}
}
