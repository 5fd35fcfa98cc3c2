package com.quarelia;

public class PluginBase {
}
