package com.quarelia;

public class MenuItemFlags {
}
