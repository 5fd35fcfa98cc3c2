package com.quarelia;

public class LookupTypeDescriptor<T> {
}
