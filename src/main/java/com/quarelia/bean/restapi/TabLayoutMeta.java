/*
 * Describes one tab of options: its container types, its section definitions, its name, whether it
 * is the default tab, whether it is hidden, and its description. An instance is built empty, from
 * a RestApiSpec (each of whose sections becomes a SectionMeta), or as a copy of another tab.
 * Comparison and hashing cover all six fields. The two lists are compared through
 * BeanUtils3.getField and copied through ListCopier.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Layout information for a tab of options.
 */
@TypeInfo(group = "OptionMetaApi", value = "LayoutMeta")
public class TabLayoutMeta extends ReflectiveBean {

	/**
	 * Top-level container types.
	 */
	public ArrayList<Guard> containerTypes;
	/**
	 * Sections definitions
	 */
	public ArrayList<SectionMeta> sections;
	/**
	 * Name of the tab.
	 */
	public String tabName;
	/**
	 * Whether this is a default tab.
	 */
	public boolean isDefault;
	/**
	 * Whether the tab is hidden.
	 */
	public boolean isHidden;
	/**
	 * Description of the tab.
	 */
	public String description;

	@BeanMarker
	@Override
	public boolean sameAsFiltered(Bean obj, final BeanFilter filterForNested) {
		TabLayoutMeta o = (TabLayoutMeta) obj;
		// A list field matches when both sides are the same reference, or both are non-null with
		// the same runtime class and BeanUtils3.getField accepts them under filterForNested.
		if(!(containerTypes==o.containerTypes || (containerTypes!=null && o.containerTypes!=null && containerTypes.getClass()==o.containerTypes.getClass() && BeanUtils3.getField(containerTypes, o.containerTypes, filterForNested)))) return false;
		if(!(sections==o.sections || (sections!=null && o.sections!=null && sections.getClass()==o.sections.getClass() && BeanUtils3.getField(sections, o.sections, filterForNested)))) return false;
		if(!(tabName==o.tabName || (tabName!=null && o.tabName!=null && tabName.equals(o.tabName)))) return false;
		// The two flags are primitives, so they are compared with == and there is no null case to
		// handle.
		if(!(isDefault==o.isDefault)) return false;
		if(!(isHidden==o.isHidden)) return false;
		if(!(description==o.description || (description!=null && o.description!=null && description.equals(o.description)))) return false;
		return true;
	}
	@BeanMarker
	@Override
	public boolean sameAs(Bean obj) {
		TabLayoutMeta o = (TabLayoutMeta) obj;
		if(!(containerTypes==o.containerTypes || (containerTypes!=null && o.containerTypes!=null && containerTypes.getClass()==o.containerTypes.getClass() && BeanUtils3.getField(containerTypes, o.containerTypes)))) return false;
		if(!(sections==o.sections || (sections!=null && o.sections!=null && sections.getClass()==o.sections.getClass() && BeanUtils3.getField(sections, o.sections)))) return false;
		if(!(tabName==o.tabName || (tabName!=null && o.tabName!=null && tabName.equals(o.tabName)))) return false;
		if(!(isDefault==o.isDefault)) return false;
		if(!(isHidden==o.isHidden)) return false;
		if(!(description==o.description || (description!=null && o.description!=null && description.equals(o.description)))) return false;
		return true;
	}
	@BeanMarker
	@Override
	public int hashCode() {
		int result = 1;
		
			result = result * 31 + (containerTypes==null ? 0 : containerTypes.hashCode());
			result = result * 31 + (sections==null ? 0 : sections.hashCode());
			result = result * 31 + (tabName==null ? 0 : tabName.hashCode());
			// 1231 and 1237 are the values Boolean.hashCode returns for true and false. Worked
			// example: with every reference null, isDefault true and isHidden false, the result
			// goes 31, 961, 29791, 924752, 28668549, 888725019.
			result = result * 31 + (isDefault ? 1231 : 1237);
			result = result * 31 + (isHidden ? 1231 : 1237);
			result = result * 31 + (description==null ? 0 : description.hashCode());
		
		return result;
	}


	public TabLayoutMeta() {
		super();
		// A new tab is a visible default tab until told otherwise. Its lists, name and description
		// stay null.
		this.isDefault = true;
		this.isHidden = false;
	}
	/**
	 * Every field comes from apiSpec. operations gives containerTypes, each value entry becomes a
	 * SectionMeta built with the same figures and context, tag gives tabName, useMeta gives
	 * isDefault, internal gives isHidden, and basePath gives description.
	 */
	public TabLayoutMeta(RestApiSpec apiSpec, StringResolver figures, String context) {
		// The two flags set here are overwritten further down by useMeta and internal.
		this.isDefault = true;
		this.isHidden = false;
		// Copying into a new ArrayList gives a resizable list, because Arrays.asList returns one
		// of fixed size.
		this.containerTypes = new ArrayList<>(Arrays.asList(apiSpec.operations()));
		// toCollection(ArrayList::new) guarantees the ArrayList type this field is declared with.
		this.sections = Arrays.stream(apiSpec.value()).map(section -> new SectionMeta(section, figures, context)).collect(Collectors.toCollection(ArrayList::new));
		this.tabName = apiSpec.tag();
		this.isDefault = apiSpec.useMeta();
		this.isHidden = apiSpec.internal();
		this.description = apiSpec.basePath();
	}

	public TabLayoutMeta(TabLayoutMeta copyFrom, ArgumentHolder marker) {
		// Null lists stay null. The strings and booleans are assigned directly.
		this.containerTypes = copyFrom.containerTypes==null ? null : ListCopier.copy(copyFrom.containerTypes);
		this.sections = copyFrom.sections==null ? null : ListCopier.copy(copyFrom.sections);
		this.tabName = copyFrom.tabName;
		this.isDefault = copyFrom.isDefault;
		this.isHidden = copyFrom.isHidden;
		this.description = copyFrom.description;
	}
	@BeanMarker
	protected void copyFrom(TabLayoutMeta copyFrom) {
		this.containerTypes = copyFrom.containerTypes==null ? null : ListCopier.copy(copyFrom.containerTypes);
		this.sections = copyFrom.sections==null ? null : ListCopier.copy(copyFrom.sections);
		this.tabName = copyFrom.tabName;
		this.isDefault = copyFrom.isDefault;
		this.isHidden = copyFrom.isHidden;
		this.description = copyFrom.description;
	}
	@BeanMarker
	@Override
	public Bean copy() {
		// The null marker is passed only to pick the copy constructor, which does not read it.
		return new TabLayoutMeta(this, null);
	}

}
