package com.quarelia;

public class OpenFileDialog {
}
