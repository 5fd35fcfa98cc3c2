/*
 * Resource group that shows the product name instead of a looked-up message name.
 */
package com.quarelia.util.res;

import com.quarelia.AppInfo;

class AppResourceGroup extends ResourceGroup {

	AppResourceGroup(String name) {
		super(name);
	}
	
	public String getDisplayName() {
		return AppInfo.getProductName();
	}

}
