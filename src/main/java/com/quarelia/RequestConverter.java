package com.quarelia;

public class RequestConverter<T, U> {
}
