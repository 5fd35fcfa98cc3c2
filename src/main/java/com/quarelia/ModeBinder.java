package com.quarelia;

public class ModeBinder {
}
