package com.quarelia;

public class RestCallbacksRegistry {
}
