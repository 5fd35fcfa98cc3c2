/*
 * Holds an ordered list of search-and-replace steps for a block, one SingleSearchOptions per step.
 * A new instance starts with one step. Equality and hashing run the superclass checks first and
 * then the list. Two lists match only if they share a runtime class and BeanUtils3 finds their
 * elements equal. Copies pass the list through ListCopier.copy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value="SearchReplaceOptions")
public class SearchReplaceOptions extends BlockOptions {
	/**
	 * The default list holds one SingleSearchOptions built by its no-arg constructor, so the list
	 * size is 1.
	 */
	public SearchReplaceOptions() {
		this.searches = createDefaultSearches();
	}

	@ColumnSpec(label="Searches", description="If multiple searches are listed, they will be performed in sequence. This means that subsequent items can act upon the results of the earlier replacements.", allowMultiple=true, unique=true, columns={"searchFor", "replaceWith"}, fixed=true, draggable=false, editorStyle=ListEditorStyle.EXPANDABLE, removable=true, addLabel="Add search", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public ArrayList<SingleSearchOptions> searches;

	// Used in initialization above.
	private static ArrayList<SingleSearchOptions> createDefaultSearches() {
		ArrayList<SingleSearchOptions> options = new ArrayList<SingleSearchOptions>();
		// The only element added; despite the name, there is no first element before it.
		SingleSearchOptions second = new SingleSearchOptions();
		options.add(second);
		return options;
	}

	/**
	 * A null list matches only another null list; otherwise the lists are compared with
	 * BeanUtils3.equalsNested under nrp after the same-class check.
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean b, NullResultPolicy nrp) {
		if (!super.matchesNested(b, nrp)) return false;
		SearchReplaceOptions bean = (SearchReplaceOptions) b;
		if (this.searches != bean.searches && (this.searches == null || bean.searches == null || this.searches.getClass() != bean.searches.getClass() || !BeanUtils3.equalsNested(this.searches, bean.searches, nrp))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean b) {
		if (!super.equalsContent(b)) return false;
		SearchReplaceOptions bean = (SearchReplaceOptions) b;
		if (this.searches != bean.searches && (this.searches == null || bean.searches == null || this.searches.getClass() != bean.searches.getClass() || !BeanUtils3.equalsContent(this.searches, bean.searches))) return false;
		return true;
	}

	/**
	 * Null and empty hash differently: null adds 0, while an empty ArrayList adds its List
	 * hashCode, which is 1.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hc = super.hashCode();
		hc = hc * 31 + (searches == null ? 0 : searches.hashCode());
		return hc;
	}

	/* Clone constructor */
	public SearchReplaceOptions(SearchReplaceOptions fromInstance, ArgumentHolder marker) {
		// The list is passed through ListCopier.copy instead of sharing the source's reference.
		super(fromInstance, null);
		this.searches = fromInstance.searches == null ? null : ListCopier.copy(fromInstance.searches);
	}
	@MethodAnnotation
	protected void copyFieldsFrom(SearchReplaceOptions fromInstance) {
		super.copyFieldsFrom(fromInstance);
		this.searches = fromInstance.searches == null ? null : ListCopier.copy(fromInstance.searches);
	}
	/**
	 * Delegates to the clone constructor; the null marker only picks that overload.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() { return new SearchReplaceOptions(this, null); }
}
