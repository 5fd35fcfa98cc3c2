package com.quarelia;

public class ResourceTypes {
}
