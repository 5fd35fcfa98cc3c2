package com.quarelia;

public class RequestBodyInput {
}
