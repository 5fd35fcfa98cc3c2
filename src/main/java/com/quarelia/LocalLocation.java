package com.quarelia;

public class LocalLocation {
}
