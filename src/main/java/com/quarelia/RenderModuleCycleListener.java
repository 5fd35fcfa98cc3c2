package com.quarelia;

public class RenderModuleCycleListener {
}
