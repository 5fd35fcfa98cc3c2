package com.quarelia;

public abstract class LookupTypeDescriptor<T> {
}
