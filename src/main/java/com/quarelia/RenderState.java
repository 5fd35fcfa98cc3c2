package com.quarelia;

public class RenderState {
}
