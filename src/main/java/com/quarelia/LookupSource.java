package com.quarelia;

public class LookupSource {
}
