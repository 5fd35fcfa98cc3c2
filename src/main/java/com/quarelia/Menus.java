package com.quarelia;

public class Menus {
}
