package com.quarelia;

public class PathBuffer {
}
