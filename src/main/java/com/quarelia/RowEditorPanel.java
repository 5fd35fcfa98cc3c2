package com.quarelia;

public class RowEditorPanel<T> {
}
