package com.quarelia;

public class LookbackPanel {
}
