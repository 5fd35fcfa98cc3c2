package com.quarelia;

public class RowValidator {
}
