package com.quarelia;

public class PropertySource {
}
