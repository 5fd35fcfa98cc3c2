package com.quarelia;

public class MenuItemPanel {
}
