package com.quarelia;

public class PopupDialog {
}
