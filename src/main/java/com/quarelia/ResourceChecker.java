package com.quarelia;

public class ResourceChecker {
}
