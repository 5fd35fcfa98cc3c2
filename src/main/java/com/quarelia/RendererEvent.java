package com.quarelia;

public class RendererEvent {
}
