package com.quarelia;

public class RequestBody2 {
}
