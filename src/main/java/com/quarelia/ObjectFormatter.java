package com.quarelia;

public class ObjectFormatter {
}
