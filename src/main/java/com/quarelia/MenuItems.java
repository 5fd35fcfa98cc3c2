package com.quarelia;

public class MenuItems {
}
