package com.quarelia;

public abstract class ResourceFetcher {
}
