package com.quarelia;

public class LookupChild {
}
