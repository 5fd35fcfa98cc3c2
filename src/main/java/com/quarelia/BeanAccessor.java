/*
 * Declares a getter and setter pair through which an implementer holds a ReflectiveBean of a
 * chosen subtype.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;

public interface BeanAccessor<BEAN extends ReflectiveBean> {
	
	public void setBean(BEAN bean) throws BeanException, WrappedIOException;
	
	public BEAN getBean();
}
