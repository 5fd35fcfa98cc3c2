package com.quarelia;

public class ByteSupplier<T>
{
}
