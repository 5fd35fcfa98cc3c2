package com.quarelia;

public class QueryOptions {
}
