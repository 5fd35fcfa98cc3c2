package com.quarelia;

public class NetworkFileLocationOptions {
}
