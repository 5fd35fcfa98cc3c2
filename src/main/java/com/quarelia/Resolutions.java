package com.quarelia;

public class Resolutions {
}
