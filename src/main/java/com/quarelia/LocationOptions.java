package com.quarelia;

public class LocationOptions {
}
