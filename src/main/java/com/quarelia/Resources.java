package com.quarelia;

public class Resources {
}
