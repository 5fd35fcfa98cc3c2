package com.quarelia;

public class LookupRegistry {
}
