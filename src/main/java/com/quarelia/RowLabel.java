package com.quarelia;

public class RowLabel {
}
