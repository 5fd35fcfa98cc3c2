/*
 * A functional source of an HTTP response whose get may throw any checked exception.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;

@FunctionalInterface
public interface ThrowingSupplier {
   HttpResponse2 get() throws Exception;
}
