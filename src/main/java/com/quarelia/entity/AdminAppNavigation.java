/*
 * Holds one navigation target for the welcome app: a ModelItem, a list of NavigationPath steps and
 * two strings that carry RestFieldFlags. Equality and hashing both read the same four fields. The
 * copy constructor, copyFieldsFrom and duplicate give each copy its own deep copy of the path list
 * and share the other values.
 */
package com.quarelia.entity;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.standardviews.common.azalea.ViewType2;

@TypeInfo(group="WelcomeApp",value="AdminAppNavigation")
public class AdminAppNavigation extends ReflectiveBean{
	/**
	 * Compared by reference in isEqualTo and hashed by its ordinal, with null hashing to 0.
	 */
	public ModelItem item;
	/**
	 * Every method here accepts null for this list, even though the no-argument constructor starts
	 * it empty.
	 */
	public ArrayList<NavigationPath> nestedPath;
	@RestFieldFlags
	public String metaInfo;
	@RestFieldFlags
	public String searchContext;


	public AdminAppNavigation() {
		super();
		nestedPath=new ArrayList<NavigationPath>();
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o,NullResultPolicy filterForNested) {
		AdminAppNavigation other=(AdminAppNavigation)o;
		if(this.item!=other.item)return false;
		// Lists that are the same reference match at once. Otherwise both must be non-null and of
		// the same concrete class before BeanUtils3.getField applies the nested policy, so two
		// different list classes never match, even with equal elements.
		if(this.nestedPath!=other.nestedPath&&(this.nestedPath==null||other.nestedPath==null||this.nestedPath.getClass()!=other.nestedPath.getClass()||!BeanUtils3.getField(this.nestedPath,other.nestedPath,filterForNested)))return false;
		// Null-safe string match: two nulls are equal, but null and an empty string are not.
		if(this.metaInfo!=other.metaInfo&&(this.metaInfo==null||other.metaInfo==null||!this.metaInfo.equals(other.metaInfo)))return false;
		if(this.searchContext!=other.searchContext&&(this.searchContext==null||other.searchContext==null||!this.searchContext.equals(other.searchContext)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		AdminAppNavigation other=(AdminAppNavigation)o;
		if(this.item!=other.item)return false;
		// The same list rule as the filtered overload, but BeanUtils3.getField is called without a
		// policy.
		if(this.nestedPath!=other.nestedPath&&(this.nestedPath==null||other.nestedPath==null||this.nestedPath.getClass()!=other.nestedPath.getClass()||!BeanUtils3.getField(this.nestedPath,other.nestedPath)))return false;
		if(this.metaInfo!=other.metaInfo&&(this.metaInfo==null||other.metaInfo==null||!this.metaInfo.equals(other.metaInfo)))return false;
		if(this.searchContext!=other.searchContext&&(this.searchContext==null||other.searchContext==null||!this.searchContext.equals(other.searchContext)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		// The returned hash depends only on the four fields; the ViewType2 calls before and after
		// the hash steps don't feed into result.
		ViewType2.prepare();
		// Uses the usual 31-multiplier scheme. A fresh instance, whose empty ArrayList hashes to
		// 1, steps through 31, 962, 29822 and ends at 924482.
		int result=1;
		result=31*result+(this.item==null?0:this.item.ordinal());
		result=31*result+(this.nestedPath==null?0:this.nestedPath.hashCode());
		result=31*result+(this.metaInfo==null?0:this.metaInfo.hashCode());
		result=31*result+(this.searchContext==null?0:this.searchContext.hashCode());
		if(Bean.getCurrent()==null)ViewType2.apply(new String[1]);
		return result;
	}
	/**
	 * The holder argument is not read. The path list is deep-copied so edits to the copy's list
	 * leave the source untouched, while item and the strings are shared.
	 */
	public AdminAppNavigation(AdminAppNavigation o,ArgumentHolder holder) {
		this.item=o.item;
		this.nestedPath=o.nestedPath==null?null:ListCopier.deepCopy(o.nestedPath);
		this.metaInfo=o.metaInfo;
		this.searchContext=o.searchContext;
	}
	@MethodAnnotation
	protected void copyFieldsFrom(AdminAppNavigation o) {
		this.item=o.item;
		this.nestedPath=o.nestedPath==null?null:ListCopier.deepCopy(o.nestedPath);
		this.metaInfo=o.metaInfo;
		this.searchContext=o.searchContext;
	}
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new AdminAppNavigation(this,null);
	}
}
