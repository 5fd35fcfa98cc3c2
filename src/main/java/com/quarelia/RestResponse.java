package com.quarelia;

public class RestResponse {
}
