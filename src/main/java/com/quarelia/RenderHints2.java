package com.quarelia;

public class RenderHints2 {
}
