package com.quarelia;

public class MenuItemListener {
}
