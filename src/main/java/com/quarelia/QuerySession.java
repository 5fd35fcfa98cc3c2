package com.quarelia;

public class QuerySession {
}
