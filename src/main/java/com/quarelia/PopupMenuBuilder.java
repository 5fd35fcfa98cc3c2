package com.quarelia;

public abstract class PopupMenuBuilder {
}
