package com.quarelia;

public class ResourceLinkProcessor {
}
