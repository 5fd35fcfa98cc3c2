package com.quarelia;

public class ResponseError {
}
