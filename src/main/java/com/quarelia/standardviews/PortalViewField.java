/*
 * Per-view settings for a portal field: whether to show a value breakdown, and a list of function
 * names. Instances are stored against a SessionView and a time through the PORTAL_VIEW_FIELD
 * property, created lazily by getOrCreate, cleared by reset, and detected in change events by
 * isSet.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.Key2;
import com.quarelia.Property;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.pub.SessionView;

import java.util.Arrays;
import java.util.Collection;

@TypeInfo("portalViewField")
public class PortalViewField extends Bean<PortalViewField> {

	public boolean showValueBreakdown;
	
	public String[] funcNamesArray;
	
	/**
	 * Returns a fixed-size list backed by the array, so element writes reach the array; it throws
	 * a NullPointerException if the array has been set to null.
	 */
	public Collection getFuncNames() {
		return Arrays.asList(this.funcNamesArray);
	}
	
	public boolean hasFuncNames() {
		return this.funcNamesArray.length > 0;
	}

	/**
	 * A new field shows the breakdown and has no function names.
	 */
	public PortalViewField() {
		this.showValueBreakdown = true;
		this.funcNamesArray = new String[0];
	}
	
	private static final Property viewKey=Element.PORTAL_VIEW_FIELD;
	
	/**
	 * When nothing is stored for this view and time, a default instance is stored and returned, so
	 * later calls get that same object back.
	 */
	public static PortalViewField getOrCreate(SessionView view, int time) {
		PortalViewField f=(PortalViewField) viewKey.get(view, time, null);
		if(f==null) {
			f=new PortalViewField();
			viewKey.set(view, time, f);
		}
		return f;
	}
	
	public static void reset(SessionView view, int time) {
		view.getModel().getPropertyStore().clear(view, viewKey, time);
	}
	
	public static boolean isSet(ChangeEvent2 e, Key2 time) {
		return e.affects(viewKey, null, time);
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		PortalViewField other = (PortalViewField) obj;
		if (showValueBreakdown != other.showValueBreakdown) {
			return false;
		}
		// Arrays match when both are null or the same array; otherwise both must be non-null and
		// pass arraysEqualNested under the given null policy.
		if (funcNamesArray != other.funcNamesArray && (funcNamesArray == null || other.funcNamesArray == null
				|| !BeanUtils3.arraysEqualNested(funcNamesArray, other.funcNamesArray, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		PortalViewField other = (PortalViewField) obj;
		if (showValueBreakdown != other.showValueBreakdown) {
			return false;
		}
		if (funcNamesArray != other.funcNamesArray && (funcNamesArray == null || other.funcNamesArray == null
				|| !BeanUtils3.arraysEqual(funcNamesArray, other.funcNamesArray))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return (1 * 31 + (showValueBreakdown ? 1231 : 1237)) * 31
				+ (funcNamesArray == null ? 0 : BeanUtils3.arrayHashCode(funcNamesArray));
	}

	public PortalViewField(PortalViewField copyFrom, ArgumentHolder marker) {
		showValueBreakdown = copyFrom.showValueBreakdown;
		// The array is cloned so the copy and the source never share it; the strings themselves
		// are shared.
		funcNamesArray = copyFrom.funcNamesArray == null ? null : copyFrom.funcNamesArray.clone();
	}

	@MethodAnnotation
	protected void assignFrom(PortalViewField copyFrom) {
		showValueBreakdown = copyFrom.showValueBreakdown;
		funcNamesArray = copyFrom.funcNamesArray == null ? null : copyFrom.funcNamesArray.clone();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PortalViewField(this, null);
	}
}
