/*
 * Labels each Bean with the type name that BeanJsonUtil derives from its runtime class.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.AbstractLabeler;

class TypeNameResolver extends AbstractLabeler<Bean> {
	@Override public String describe(final Bean p) { return BeanJsonUtil.typeNameOf(p.getClass()); }
}
