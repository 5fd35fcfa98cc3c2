package com.quarelia;

public class NodePath<T> {
}
