package com.quarelia;

public class PopupMenuUtils {
}
