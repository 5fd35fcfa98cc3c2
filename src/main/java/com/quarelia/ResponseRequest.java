package com.quarelia;

public abstract class ResponseRequest {
}
