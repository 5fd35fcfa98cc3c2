package com.quarelia;

public class RowSelector {
}
