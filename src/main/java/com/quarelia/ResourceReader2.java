package com.quarelia;

public abstract class ResourceReader2 {
}
