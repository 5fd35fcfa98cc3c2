package com.quarelia;

public class PathNode<T> {
}
