/*
 * Defines a branding resource with no fields of its own, so its state, equality and hash all come
 * from AbstractBrandingResource. Its constructors and copy method only forward to the superclass,
 * and cloneBean builds a new instance through the copy constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="FileListBgImageBrandingResource", group="WelcomeApp")
public class FileListBgImageBrandingResource extends AbstractBrandingResource {
	
	public FileListBgImageBrandingResource() {
		this(null);
	}
	
	public FileListBgImageBrandingResource(BrandingResourceLocation location) {
		super(location);
	}

	public FileListBgImageBrandingResource(FileListBgImageBrandingResource copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyValuesFrom(FileListBgImageBrandingResource copyFrom) {
		super.copyValuesFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new FileListBgImageBrandingResource(this, null);
	}

}
