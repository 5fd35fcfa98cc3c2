package com.quarelia;

public class RequestScope {
}
