package com.quarelia;

public class PlatformStatus {
}
