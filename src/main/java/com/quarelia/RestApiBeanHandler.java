package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;

/** What a {@link RestApiListener} hands each REST bean to, before the bean is run and saved. */
public interface RestApiBeanHandler {

	void handle(ReflectiveBean bean) throws RestApiException;
}
