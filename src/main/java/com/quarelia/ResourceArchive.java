package com.quarelia;

public class ResourceArchive {
}
