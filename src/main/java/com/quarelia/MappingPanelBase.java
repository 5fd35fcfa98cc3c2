package com.quarelia;

public class MappingPanelBase<T, U, V> extends FormPanel {
}
