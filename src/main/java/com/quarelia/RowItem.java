package com.quarelia;

public class RowItem {
}
