package com.quarelia;

public class RowParser {
}
