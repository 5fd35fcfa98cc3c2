package com.quarelia;

public class LengthRange {
}
