package com.quarelia;

public class LocationSettings {
}
