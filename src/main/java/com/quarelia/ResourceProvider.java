package com.quarelia;

public class ResourceProvider {
}
