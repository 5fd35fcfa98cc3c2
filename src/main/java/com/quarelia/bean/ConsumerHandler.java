package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.WrappedException;

import java.util.function.Consumer;

/**
 * Adapts a {@link Consumer} to a {@link ThrowingConsumer}.
 */
class ConsumerHandler implements ThrowingConsumer {

	final Consumer consumer;
	final ModelHolder owner;
	
	
	ConsumerHandler(ModelHolder owner, Consumer consumer) {
		this.owner = owner;
		this.consumer = consumer;
	}

	
	public void acceptItem(Provider item) {
		try {
			consumer.accept(item);
		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			// other failures are reported rather than propagated
			ErrorReporter2.report(e);
		}
	}

	
	@Override
	public void accept(Object t) throws Exception {
		acceptItem((Provider) t);
	}
}
