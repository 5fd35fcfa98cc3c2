package com.quarelia;

public class PopupButton {
}
