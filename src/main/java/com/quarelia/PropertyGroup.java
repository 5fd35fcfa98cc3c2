package com.quarelia;

public class PropertyGroup {
}
