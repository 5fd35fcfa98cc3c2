package com.quarelia;

public class OutputDirSettings {
}
