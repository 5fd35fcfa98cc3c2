package com.quarelia;

public class NullableValueSet {
}
