package com.quarelia;

public class PopupMenuStyler {
}
