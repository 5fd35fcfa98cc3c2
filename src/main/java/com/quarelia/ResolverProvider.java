package com.quarelia;

public class ResolverProvider {
}
