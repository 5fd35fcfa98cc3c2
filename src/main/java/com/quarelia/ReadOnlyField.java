package com.quarelia;

public class ReadOnlyField {
}
