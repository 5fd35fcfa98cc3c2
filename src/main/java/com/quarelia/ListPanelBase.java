package com.quarelia;

public abstract class ListPanelBase<T> {
}
