package com.quarelia;

public class PopupMenuTrigger {
}
