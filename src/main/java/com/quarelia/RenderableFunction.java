package com.quarelia;

public class RenderableFunction {
}
