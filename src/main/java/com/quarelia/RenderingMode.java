package com.quarelia;

public class RenderingMode {
}
