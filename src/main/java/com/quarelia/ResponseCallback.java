package com.quarelia;

public class ResponseCallback extends ResponseSink {
}
