package com.quarelia;

public class ResolvedOption {
}
