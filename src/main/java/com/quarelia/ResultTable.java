package com.quarelia;

public class ResultTable {
}
