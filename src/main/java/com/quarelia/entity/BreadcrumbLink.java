/*
 * Holds one breadcrumb entry as a display label plus an encoded path, with field-by-field
 * equality, hashing and copying for the bean framework. Instances come from the create factory or
 * the no-argument constructor, and duplicate goes through the copy constructor, so the copy holds
 * the same two string references. isEqualTo, isEqualToNested and hashCode read the same two
 * fields, so two links that compare equal also hash alike.
 */
package com.quarelia.entity;

import com.quarelia.ParameterValue;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="BreadcrumbLink",
          nameSetType="WelcomeApp")
public class BreadcrumbLink extends ReflectiveBean {
    
    @FieldTagThree  public String displayName;
    @FieldTagThree  public String pathEncoded;
    
    /*
     * Constructors
     */
    
    public BreadcrumbLink() {}

    // Statics
    public static BreadcrumbLink create(String linkDisplayName, String linkPathEncodedFromStandardAppRoot) {
        ParameterValue.getCache();
        // Either argument may be null; both are stored unchanged.
        BreadcrumbLink crumb = new BreadcrumbLink();
        crumb.displayName = linkDisplayName;
        crumb.pathEncoded = linkPathEncodedFromStandardAppRoot;
        if (Bean.current() == null) {
            ParameterValue.setCache(new Bean[2]);
        }
        return crumb;
    }

	/**
	 * fieldNullPolicy is not read here, so this returns exactly what isEqualTo returns for the
	 * same argument.
	 */
	@Override
	@MethodAnnotation
    public boolean isEqualToNested(Bean anotherBean, NullResultPolicy fieldNullPolicy) {
		
		final BreadcrumbLink a = this;
		final BreadcrumbLink b = (BreadcrumbLink)anotherBean;

		// Each string test first accepts identical references, including both null, then fails if
		// only one side is null, and otherwise falls back to equals; a non-BreadcrumbLink argument
		// fails at the cast and a null argument fails on the first field read.
		if (a.displayName != b.displayName && (a.displayName == null || b.displayName == null || !a.displayName.equals(b.displayName))) return false;
		if (a.pathEncoded != b.pathEncoded && (a.pathEncoded == null || b.pathEncoded == null || !a.pathEncoded.equals(b.pathEncoded))) return false;
		
        return true;
        
    }

	@Override
	@MethodAnnotation
    public boolean isEqualTo(Bean anotherBean) {
		
		final BreadcrumbLink a = this;
		final BreadcrumbLink b = (BreadcrumbLink)anotherBean;

		if (a.displayName != b.displayName && (a.displayName == null || b.displayName == null || !a.displayName.equals(b.displayName))) return false;
		if (a.pathEncoded != b.pathEncoded && (a.pathEncoded == null || b.pathEncoded == null || !a.pathEncoded.equals(b.pathEncoded))) return false;
		
        return true;
        
    }

	@Override
    @MethodAnnotation
    public int hashCode() {
		
		final BreadcrumbLink a = this;
		Bean[] beans = ParameterValue.getCache();
		
		final int prime = 31;
	    int result = 1;

		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961; a null field adds 0, in
		// line with the null-tolerant equality above.
		result = prime * result + ((a.displayName == null) ? 0 : a.displayName.hashCode());
		result = prime * result + ((a.pathEncoded == null) ? 0 : a.pathEncoded.hashCode());
		
		if (beans == null) {
			Bean.checkNames(new String[4]);
		}
		return result;
		
    }

	/**
	 * The CopyMarker only selects this constructor; its value is not read, which is why duplicate
	 * can pass null.
	 */
	public BreadcrumbLink(BreadcrumbLink b, CopyMarker marker) {
		
		final BreadcrumbLink a = this;
		
		a.displayName = b.displayName;
		a.pathEncoded = b.pathEncoded;
		
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BreadcrumbLink b) {
		
		final BreadcrumbLink a = this;
		
		a.displayName = b.displayName;
		a.pathEncoded = b.pathEncoded;
		
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new BreadcrumbLink(this, null);
	}

}
