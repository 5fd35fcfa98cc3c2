package com.quarelia;

public class ResourceLink {
}
