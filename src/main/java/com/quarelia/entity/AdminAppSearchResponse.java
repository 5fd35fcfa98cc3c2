/*
 * Carries the result of an admin search: the query text, a flag for reaching the result cap, and
 * results grouped per ModelItem in a map of lists. RestFieldOptions names the two result classes
 * the map values may hold. The two equality overloads compare the map differently: the filtered
 * one goes through BeanUtils3.getField with the policy, and the plain one through
 * BeanUtils3.equalsMaps. Copies get a deep copy of the map.
 */
package com.quarelia.entity;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@ComponentTypeAnnotation
@TypeInfo(group="WelcomeApp",value="AdminAppSearchResponse")
public class AdminAppSearchResponse extends ReflectiveBean{
	@FieldTagThree
	public String searchText;
	/**
	 * Compared directly in isEqualTo and hashed as 1231 for true and 1237 for false.
	 */
	@FieldTagThree
	public boolean hasMaxLimitReached;

	/**
	 * Values are lists of SearchResultBase; the annotation lists AdminAppOptionSearchResult and
	 * AdminAppSchedulerSearchResult as the types allowed here.
	 */
	@FieldTagThree
	@RestFieldOptions({AdminAppOptionSearchResult.class,AdminAppSchedulerSearchResult.class})
	public HashMap<ModelItem,ArrayList<SearchResultBase>> resultsByCategoryItem;


	public AdminAppSearchResponse() {
		super();
		// New instances start with an empty map, so callers can add categories without a null
		// check.
		resultsByCategoryItem=new HashMap<ModelItem,ArrayList<SearchResultBase>>();
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o,NullResultPolicy filterForNested) {
		AdminAppSearchResponse other=(AdminAppSearchResponse)o;
		if(this.searchText!=other.searchText&&(this.searchText==null||other.searchText==null||!this.searchText.equals(other.searchText)))return false;
		if(this.hasMaxLimitReached!=other.hasMaxLimitReached)return false;
		// Maps that are the same reference match. Otherwise both must be non-null and of the same
		// map class before the policy-aware BeanUtils3.getField comparison runs.
		if(this.resultsByCategoryItem!=other.resultsByCategoryItem&&(this.resultsByCategoryItem==null||other.resultsByCategoryItem==null||this.resultsByCategoryItem.getClass()!=other.resultsByCategoryItem.getClass()||!BeanUtils3.getField(this.resultsByCategoryItem,other.resultsByCategoryItem,filterForNested)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		AdminAppSearchResponse other=(AdminAppSearchResponse)o;
		if(this.searchText!=other.searchText&&(this.searchText==null||other.searchText==null||!this.searchText.equals(other.searchText)))return false;
		if(this.hasMaxLimitReached!=other.hasMaxLimitReached)return false;
		// The plain overload delegates the map contents to BeanUtils3.equalsMaps after the same
		// null and class checks.
		if(this.resultsByCategoryItem!=other.resultsByCategoryItem&&(this.resultsByCategoryItem==null||other.resultsByCategoryItem==null||this.resultsByCategoryItem.getClass()!=other.resultsByCategoryItem.getClass()||!BeanUtils3.equalsMaps(this.resultsByCategoryItem,other.resultsByCategoryItem)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result=1;
		result=31*result+(this.searchText==null?0:this.searchText.hashCode());
		// For a fresh instance (null text, false flag, empty map hashing to 0) the steps are 31,
		// 2198 and then 68138.
		result=31*result+(this.hasMaxLimitReached?1231:1237);
		result=31*result+(this.resultsByCategoryItem==null?0:this.resultsByCategoryItem.hashCode());
		return result;
	}
	public AdminAppSearchResponse(AdminAppSearchResponse o,ArgumentHolder holder) {
		this.searchText=o.searchText;
		this.hasMaxLimitReached=o.hasMaxLimitReached;
		// The map is deep-copied via ListCopier so the copy's per-category lists are independent;
		// the string and flag are plain values.
		this.resultsByCategoryItem=o.resultsByCategoryItem==null?null:ListCopier.deepCopy(o.resultsByCategoryItem);
	}
	@MethodAnnotation
	protected void copyFieldsFrom(AdminAppSearchResponse o) {
		this.searchText=o.searchText;
		this.hasMaxLimitReached=o.hasMaxLimitReached;
		this.resultsByCategoryItem=o.resultsByCategoryItem==null?null:ListCopier.deepCopy(o.resultsByCategoryItem);
	}
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// Delegates to the copy constructor with a null holder.
		return new AdminAppSearchResponse(this,null);
	}
}
