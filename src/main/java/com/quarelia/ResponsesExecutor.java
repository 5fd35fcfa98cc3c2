package com.quarelia;

public class ResponsesExecutor {
}
