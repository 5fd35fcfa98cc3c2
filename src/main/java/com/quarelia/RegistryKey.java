package com.quarelia;

public class RegistryKey {
}
