package com.quarelia;

public interface PopupMenuController {
}
