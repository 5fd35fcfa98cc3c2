/*
 * Deprecated abstract RestEndpoint whose subclasses must supply a ReflectiveBean through getBean.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ServiceException;

@Deprecated
public abstract class BeanRestEndpoint<BEAN extends ReflectiveBean>
extends RestEndpoint<BEAN> {
	
	public abstract BEAN getBean()
		throws ServiceException;
}
