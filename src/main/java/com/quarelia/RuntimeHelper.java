package com.quarelia;

public class RuntimeHelper {
}
