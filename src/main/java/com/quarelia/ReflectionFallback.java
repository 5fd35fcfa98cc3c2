package com.quarelia;

public class ReflectionFallback {
}
