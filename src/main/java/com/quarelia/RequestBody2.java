package com.quarelia;

public abstract class RequestBody2 {
}
