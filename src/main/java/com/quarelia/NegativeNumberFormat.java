package com.quarelia;

public class NegativeNumberFormat {
}
