package com.quarelia;

/** Supplies the bytes that {@link BytesCopier} copies. */
public interface BytesSupplier<T> extends java.util.function.Supplier<T>
{
}
