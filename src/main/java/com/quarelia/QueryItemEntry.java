package com.quarelia;

public class QueryItemEntry {
}
