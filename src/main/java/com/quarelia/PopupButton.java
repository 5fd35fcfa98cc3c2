package com.quarelia;

public abstract class PopupButton {
}
