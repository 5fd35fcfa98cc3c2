package com.quarelia;

public class PopupHeader {
}
