package com.quarelia;

public class QueryHandler {
}
