package com.quarelia;

public class RowHeaderPanel {
}
