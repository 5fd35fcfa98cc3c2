package com.quarelia;

public class ResourceData {
}
