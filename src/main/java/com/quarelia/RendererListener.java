package com.quarelia;

public interface RendererListener {
}
