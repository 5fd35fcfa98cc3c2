package com.quarelia;

public class PopupFocusListener {
}
