package com.quarelia;

public class RegistryHolder {
}
