package com.quarelia;

public class MenuItemSpec {
}
