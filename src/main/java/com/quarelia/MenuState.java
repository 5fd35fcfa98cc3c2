package com.quarelia;

public class MenuState {
}
