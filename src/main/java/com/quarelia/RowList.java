package com.quarelia;

public class RowList {
}
