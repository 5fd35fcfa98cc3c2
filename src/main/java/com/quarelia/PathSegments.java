package com.quarelia;

public class PathSegments {
}
