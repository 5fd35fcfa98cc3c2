package com.quarelia;

public class ResourceTracker {
}
