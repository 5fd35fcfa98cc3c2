package com.quarelia;

public class NumberFields {
}
