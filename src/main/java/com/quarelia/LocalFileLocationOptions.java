package com.quarelia;

public class LocalFileLocationOptions {
}
