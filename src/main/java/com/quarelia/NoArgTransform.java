package com.quarelia;

public class NoArgTransform {
}
