package com.quarelia;

public abstract class RestApiBase {
}
