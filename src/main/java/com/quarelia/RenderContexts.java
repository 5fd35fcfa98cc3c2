package com.quarelia;

public class RenderContexts {
}
