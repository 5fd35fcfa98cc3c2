package com.quarelia;

public class ResolveCallable {
}
