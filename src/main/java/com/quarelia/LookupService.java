package com.quarelia;

public class LookupService {
}
