/*
 * Bean response that simply carries one bean, fixed at construction.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;

public class ValueBeanResponse<BEAN extends ReflectiveBean> extends BeanResponse<BEAN> {
   public final BEAN bean;

   public ValueBeanResponse(BEAN bean) {
      this.bean = bean;
   }
}
