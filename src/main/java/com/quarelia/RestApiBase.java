package com.quarelia;

public class RestApiBase {
}
