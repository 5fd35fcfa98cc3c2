package com.quarelia;

public class LayoutKey {
}
