package com.quarelia;

public class ResolvePath<T> {
}
