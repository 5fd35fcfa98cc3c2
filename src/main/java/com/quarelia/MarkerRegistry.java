package com.quarelia;

public class MarkerRegistry {
}
