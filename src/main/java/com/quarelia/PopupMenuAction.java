package com.quarelia;

public class PopupMenuAction<T> {
}
