package com.quarelia;

public class RequestChannel {
}
