package com.quarelia;

public class Pipeline {
}
