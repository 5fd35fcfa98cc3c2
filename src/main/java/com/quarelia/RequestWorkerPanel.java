package com.quarelia;

public class RequestWorkerPanel<T, U> {
}
