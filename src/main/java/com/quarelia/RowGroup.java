package com.quarelia;

public class RowGroup {
}
