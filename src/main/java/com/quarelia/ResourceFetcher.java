package com.quarelia;

public class ResourceFetcher {
}
