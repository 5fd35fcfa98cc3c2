package com.quarelia;

public abstract class LookupChild {
}
