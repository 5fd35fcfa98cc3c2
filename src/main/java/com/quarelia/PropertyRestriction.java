package com.quarelia;

public class PropertyRestriction {
}
