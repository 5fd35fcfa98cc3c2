package com.quarelia;

public class RowSetView {
}
