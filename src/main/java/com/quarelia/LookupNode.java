package com.quarelia;

public class LookupNode<T> {
}
