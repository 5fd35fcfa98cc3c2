package com.quarelia;

public class ResourceOwner {
}
