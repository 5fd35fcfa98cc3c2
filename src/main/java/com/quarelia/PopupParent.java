package com.quarelia;

public abstract class PopupParent {
}
