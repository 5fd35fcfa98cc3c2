package com.quarelia;

public class RowLayout {
}
