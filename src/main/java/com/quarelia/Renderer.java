package com.quarelia;

public class Renderer {
}
