package com.quarelia;

public class RowModel {
}
