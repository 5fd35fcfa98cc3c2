package com.quarelia;

public class PlatformSupport {
}
