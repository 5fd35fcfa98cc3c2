package com.quarelia;

public class PluginFinder {
}
