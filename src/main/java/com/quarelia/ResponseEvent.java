package com.quarelia;

public abstract class ResponseEvent {
}
