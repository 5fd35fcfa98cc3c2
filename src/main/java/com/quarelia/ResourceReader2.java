package com.quarelia;

public class ResourceReader2 {
}
