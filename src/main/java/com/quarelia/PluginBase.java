package com.quarelia;

public abstract class PluginBase {
}
