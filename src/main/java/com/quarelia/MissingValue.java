package com.quarelia;

public class MissingValue {
}
