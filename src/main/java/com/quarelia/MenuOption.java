package com.quarelia;

public class MenuOption {
}
