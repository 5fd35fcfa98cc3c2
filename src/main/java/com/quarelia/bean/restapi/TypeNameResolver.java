package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.Namer;

class TypeNameResolver extends Namer<Bean> {
	@Override public String typeNameOf(final Bean p) { return BeanJsonUtil.typeNameOf(p.getClass()); }
}
