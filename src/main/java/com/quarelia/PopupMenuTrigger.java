package com.quarelia;

public abstract class PopupMenuTrigger {
}
