package com.quarelia;

public abstract class LookupNode<T> {
}
