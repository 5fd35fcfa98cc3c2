package com.quarelia;

public class LoadedTable {
}
