/*
 * A bean response that holds no bean itself; subclasses do their work in execute, through a typed
 * BeanAccessor.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ServiceException;

public abstract class CallbackBeanResponse<BEAN extends ReflectiveBean> extends BeanResponse<BEAN> {
   abstract public void execute(BeanAccessor<BEAN> accessor) throws RequestException, ServiceException;
}
