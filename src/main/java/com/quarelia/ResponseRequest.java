package com.quarelia;

public class ResponseRequest {
}
