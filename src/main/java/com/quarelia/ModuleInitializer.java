package com.quarelia;

public class ModuleInitializer {
}
