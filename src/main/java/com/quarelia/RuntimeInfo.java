package com.quarelia;

public class RuntimeInfo {
}
