package com.quarelia;

public class RenderImageTask {
}
