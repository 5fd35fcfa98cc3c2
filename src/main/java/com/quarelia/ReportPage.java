/*
 * A report page holding an optional classic layout and an ordered list of report elements.
 * getViewPersistentIds scans that list for view elements. The equality, hashing and copy members
 * cover only these two fields and never consult the parent class.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ReportPage", group="ProjectModel")
public class ReportPage extends ReflectiveBean {

// PROPERTIES

	public ClassicLayout classicLayout;
	/**
	 * List of each element contained in this page
	 */
	public ArrayList<ReportElement> elements = new ArrayList<ReportElement>();


// DERIVED PROPERTIES

	/**
	 * Persistent IDs of the views placed on this page.
	 */
	public List<Integer> getViewPersistentIds() {
		// Walks elements in order and collects the ID of each view element, skipping other kinds;
		// a page with no views yields an empty list. Requires elements to be non-null.
		List<Integer> ret = new ArrayList<Integer>();
		for (ReportElement re : elements) {
			if (re instanceof ReportViewElement) {
				ret.add(((ReportViewElement)re).viewPersistentID);
			}
		}
		return ret;
	}


// EQUALITY

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean _that, NullResultPolicy nullFilter) {
		ReportPage __that = (ReportPage) _that;
		// Each field matches when both sides refer to the same object (including both null), or
		// both are non-null and compare equal; the lists must also share a runtime class.
		if (!(this.classicLayout == __that.classicLayout || this.classicLayout != null && __that.classicLayout != null && BeanUtils3.equalsWithFilter(this.classicLayout, __that.classicLayout, nullFilter)))
			return false;
		if (!(this.elements == __that.elements || this.elements != null && __that.elements != null && this.elements.getClass() == __that.elements.getClass() && BeanUtils3.listEqualsWithFilter(this.elements, __that.elements, nullFilter)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(final Bean _that) {
		ReportPage __that = (ReportPage) _that;
		if (!(this.classicLayout == __that.classicLayout || this.classicLayout != null && __that.classicLayout != null && this.classicLayout.equalsDeep((Bean) __that.classicLayout)))
			return false;
		if (!(this.elements == __that.elements || this.elements != null && __that.elements != null && this.elements.getClass() == __that.elements.getClass() && BeanUtils3.listEqualsDeep(this.elements, __that.elements)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Standard 31-based combination; with both fields null the result is 31*(31*1+0)+0 = 961.
		return 
			31 * (
			31 * (
			1) + (this.classicLayout == null ? 0 : this.classicLayout.hashCode())
			) + (this.elements == null ? 0 : this.elements.hashCode())
		;
	}

	public ReportPage() {
		// The elements list is already an empty ArrayList from its field initializer, so a new
		// page has no layout and no elements.
		this.classicLayout = null;
	}

	public ReportPage(final ReportPage copyFrom, final ArgumentHolder marker) {
		// The layout is rebuilt with its copy constructor and the list through ListCopier; a null
		// field in copyFrom stays null in the copy.
		this.classicLayout = (copyFrom.classicLayout == null ? null : new ClassicLayout(copyFrom.classicLayout,null));
		this.elements = (copyFrom.elements == null ? null : ListCopier.copy(copyFrom.elements));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final ReportPage copyFrom) {
		this.classicLayout = (copyFrom.classicLayout == null ? null : new ClassicLayout(copyFrom.classicLayout,null));
		this.elements = (copyFrom.elements == null ? null : ListCopier.copy(copyFrom.elements));
	}

	@Override	
	@MethodAnnotation
	public Bean copy() { return new ReportPage(this, null); }
}
