package com.quarelia;

public class RenderableView {
}
