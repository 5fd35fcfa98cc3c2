package com.quarelia;

public class PopupHost {
}
