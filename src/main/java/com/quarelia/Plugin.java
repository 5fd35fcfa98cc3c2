package com.quarelia;

public abstract class Plugin {
}
