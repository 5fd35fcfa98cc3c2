package com.quarelia;

public class MenuContext {
}
