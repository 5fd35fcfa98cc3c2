package com.quarelia;

public abstract class LookupService {
}
