package com.quarelia;

public class ProgressDialog {
}
