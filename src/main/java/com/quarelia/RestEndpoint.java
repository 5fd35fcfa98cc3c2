package com.quarelia;

public abstract class RestEndpoint<T> {
}
