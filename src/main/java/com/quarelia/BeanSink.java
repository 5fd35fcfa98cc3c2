package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;

/** Where a {@link RestApiListener} saves each REST bean that it has handled. */
public interface BeanSink
{
    void saveBean(ReflectiveBean bean) throws RestApiException;
}
