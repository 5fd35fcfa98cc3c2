package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Task5;
import com.quarelia.util.WrappedException;

import java.util.function.Consumer;

/**
 * Adapts a {@link Consumer} to a {@link ThrowingConsumer}, and runs it as the write task of a {@link ModelHolder}:
 * the consumer changes a copy of the model, which then replaces the model.
 */
class ConsumerHandler<MODEL extends Provider<?>> extends Task5<Void, RuntimeException> implements ThrowingConsumer {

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

	@Override
	public Void call() {
		final Provider copy = BeanUtils3.copy(owner.model);
		acceptItem(copy);
		owner.model = BeanUtils3.copy(copy);
		return null;
	}
}
