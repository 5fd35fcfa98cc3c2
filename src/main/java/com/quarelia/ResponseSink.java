package com.quarelia;

public class ResponseSink {
}
