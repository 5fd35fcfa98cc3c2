package com.quarelia;

public class MenuSeparatorItem {
}
