/*
 * Supplier whose get may throw HttpError or RestApiException.
 */
package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;

public interface ThrowingSupplier2<T> {
	public T get() throws HttpError, RestApiException;
}
