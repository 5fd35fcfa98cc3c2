package com.quarelia.bean.restapi;

import com.quarelia.bean.VBean;

/**
 * The base of the REST API beans that use the {@link VBean} form: {@link VBean}'s copy and comparisons, under the
 * name that those bean classes extend.
 */
public abstract class VRestApiBean extends VBean {

	protected VRestApiBean() {
	}
}
