package com.quarelia;

public abstract class ListValuesKind {
}
