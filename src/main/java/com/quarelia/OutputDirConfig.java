package com.quarelia;

public class OutputDirConfig {
}
