package com.quarelia;

public class NullableAggregate {
}
