package com.quarelia;

public class QueryManager {
}
