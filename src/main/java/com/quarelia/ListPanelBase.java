package com.quarelia;

public class ListPanelBase<T> {
}
