package com.quarelia;

public class ResponseCallback {
}
