package com.quarelia;

public class PropertyActions {
}
