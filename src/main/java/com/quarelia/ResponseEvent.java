package com.quarelia;

public class ResponseEvent {
}
