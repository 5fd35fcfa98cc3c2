package com.quarelia;

public class PropertyFilter {
}
