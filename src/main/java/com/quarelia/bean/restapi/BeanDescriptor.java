/*
 * Bundles property metadata, tab layout metadata and the bean base class into one record; the
 * constructor stores the given lists without copying them.
 */
package com.quarelia.bean.restapi;

import java.util.ArrayList;

class BeanDescriptor {
	public final ArrayList<OptionMeta> properties;
	public final ArrayList<TabLayoutMeta> methods;
	public final Class<? extends ReflectiveBean> baseClass;

	public BeanDescriptor(ArrayList<OptionMeta> properties, ArrayList<TabLayoutMeta> methods, Class<? extends ReflectiveBean> baseClass) {
		this.properties = properties;
		this.methods = methods;
		this.baseClass = baseClass;
	}
}
