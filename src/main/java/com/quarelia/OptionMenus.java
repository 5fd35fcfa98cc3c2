package com.quarelia;

public class OptionMenus {
}
