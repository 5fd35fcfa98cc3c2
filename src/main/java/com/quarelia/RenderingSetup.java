package com.quarelia;

public class RenderingSetup {
}
