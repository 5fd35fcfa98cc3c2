package com.quarelia;

public abstract class RequestWorkerPanel<T, U> {
}
