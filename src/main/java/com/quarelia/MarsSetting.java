package com.quarelia;

public class MarsSetting {
}
