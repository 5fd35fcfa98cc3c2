package com.quarelia;

public abstract class PopupMenuAction<T> {
}
