package com.quarelia;

public class PathResolver {
}
