package com.quarelia;

public class QueryBuilder {
}
