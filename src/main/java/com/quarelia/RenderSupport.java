package com.quarelia;

public class RenderSupport {
}
