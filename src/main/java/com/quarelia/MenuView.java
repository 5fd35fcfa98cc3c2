package com.quarelia;

public class MenuView {
}
