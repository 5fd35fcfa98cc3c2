package com.quarelia;

public class RowActions {
}
