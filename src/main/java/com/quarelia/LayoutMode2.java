package com.quarelia;

public class LayoutMode2 {
}
