package com.quarelia;

public class RequestHandler {
}
