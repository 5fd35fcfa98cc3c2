package com.quarelia;

public abstract class RowEditorPanel<T> {
}
