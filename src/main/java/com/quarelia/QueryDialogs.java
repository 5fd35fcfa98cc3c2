package com.quarelia;

public class QueryDialogs {
}
