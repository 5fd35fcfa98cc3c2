package com.quarelia;

public class PropertyValue2 {
}
