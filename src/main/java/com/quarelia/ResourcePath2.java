package com.quarelia;

public class ResourcePath2 {
}
