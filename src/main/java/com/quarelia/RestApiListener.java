/*
 * Handles each REST API response bean in a fixed order: the handler sees it first, then
 * BlockRunner runs it, then the sink saves it. An exception from any step stops the later ones.
 */
package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;

import com.quarelia.bean.ThrowingConsumer;
import com.quarelia.bean.restapi.ReflectiveBean;

class RestApiListener implements ThrowingConsumer<ReflectiveBean, RestApiException> {
	final BeanSink sink;
	final RestApiBeanHandler listener;
	RestApiListener(BeanSink sink,RestApiBeanHandler listener){
		this.sink = sink;
		this.listener = listener;
	}
	@Override
	public void accept(ReflectiveBean response) throws RestApiException {
		listener.handle(response);
		BlockRunner.instance.run(response);
		sink.saveBean(response);
	}
}
