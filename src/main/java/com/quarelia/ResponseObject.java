package com.quarelia;

public class ResponseObject {
}
