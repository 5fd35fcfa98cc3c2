package com.quarelia;

public class QueryPane {
}
