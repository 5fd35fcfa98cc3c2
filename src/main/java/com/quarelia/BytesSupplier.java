package com.quarelia;

public class BytesSupplier<T>
{
}
