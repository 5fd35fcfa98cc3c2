package com.quarelia;

public class ResponseStatus {
}
