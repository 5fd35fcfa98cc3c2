package com.quarelia;

public class LocationHolder {
}
