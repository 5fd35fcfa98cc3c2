package com.quarelia;

public class PopupState {
}
