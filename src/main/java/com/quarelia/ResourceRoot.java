package com.quarelia;

public class ResourceRoot {
}
