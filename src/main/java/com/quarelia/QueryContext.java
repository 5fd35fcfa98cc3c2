package com.quarelia;

public class QueryContext {
}
