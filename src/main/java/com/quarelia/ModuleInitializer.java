package com.quarelia;

public abstract class ModuleInitializer {
}
