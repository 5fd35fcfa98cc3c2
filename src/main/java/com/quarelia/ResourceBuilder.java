package com.quarelia;

public class ResourceBuilder {
}
