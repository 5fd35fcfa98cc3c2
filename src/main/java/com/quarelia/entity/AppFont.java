/*
 * Defines a branding resource type for fonts that adds no state of its own, so construction and
 * copying only pass through to AbstractBrandingResource.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "AppFontBrandingResource", group = "WelcomeApp")
public class AppFont extends AbstractBrandingResource {

	public AppFont() {
		// With no arguments the resource is built with a null location.
		this(null);
	}
	public AppFont(BrandingResourceLocation location) {
		super(location);
	}

   /**
    * Copies only inherited state, since this class declares no fields.
    */
   public AppFont(AppFont copyFrom, ArgumentHolder argumentHolder) {
      super(copyFrom, null);
   }

   @GeneratedCode
   protected void copyFieldsFrom(AppFont copyFrom) {
      super.copyFieldsFrom(copyFrom);
   }

   @Override
   @GeneratedCode
   public Bean copy() {
      return new AppFont(this, null);
   }
}
