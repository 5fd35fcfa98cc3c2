package com.quarelia;

/**
 * A consumer that throws exceptions
 */
@FunctionalInterface
public interface ThrowingConsumer<T>
{
      void accept( T t) throws AppException;
}
