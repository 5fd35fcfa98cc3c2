package com.quarelia;

public class PopupParent {
}
