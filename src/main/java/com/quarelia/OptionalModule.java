package com.quarelia;

public class OptionalModule {
}
