package com.quarelia;

public class LayoutState<T> {
}
