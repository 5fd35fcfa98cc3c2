package com.quarelia;

public class LocalPathResolver {
}
