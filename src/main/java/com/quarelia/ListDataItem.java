package com.quarelia;

public class ListDataItem {
}
