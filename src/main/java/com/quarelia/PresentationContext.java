package com.quarelia;

public class PresentationContext {
}
