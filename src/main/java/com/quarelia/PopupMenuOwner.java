package com.quarelia;

public class PopupMenuOwner {
}
