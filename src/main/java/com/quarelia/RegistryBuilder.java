package com.quarelia;

public class RegistryBuilder {
}
