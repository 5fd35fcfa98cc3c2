package com.quarelia;

public class ResourceValue {
}
