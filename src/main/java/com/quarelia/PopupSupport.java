package com.quarelia;

public class PopupSupport {
}
