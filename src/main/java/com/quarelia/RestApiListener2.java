package com.quarelia;

import com.quarelia.bean.ThrowingConsumer;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Applies a listener to the bean of a store under the store's lock, then saves the bean (see
 * {@link ResourceBeanStore#bindListener}); what the listener raises is raised as a {@link BeanStoreException}.
 */
class RestApiListener2<T extends ReflectiveBean> implements ThrowingConsumer<T, BeanStoreException> {
	final ResourceBeanStore<T> store;
	final com.quarelia.ThrowingConsumer<T> listener;

	RestApiListener2(ResourceBeanStore<T> store, com.quarelia.ThrowingConsumer<T> listener) {
		this.store = store;
		this.listener = listener;
	}

	@Override
	public void accept(T bean) throws BeanStoreException {
		try {
			listener.accept(bean);
		} catch (AppException e) {
			final BeanStoreException failure = new BeanStoreException(e.getMessage());
			failure.initCause(e);
			throw failure;
		}
		store.saveBean(bean);
	}
}
