package com.quarelia;

public class RuntimeTag {
}
