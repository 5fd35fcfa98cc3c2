package com.quarelia;

public class PopupMenuBuilder {
}
