package com.quarelia;

public class ResponsesRequest {
}
