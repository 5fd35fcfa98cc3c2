package com.quarelia;

public abstract class MappingPanelBase<T, U, V> {
}
