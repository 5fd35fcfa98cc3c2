package com.quarelia;

public class RowLabels {
}
