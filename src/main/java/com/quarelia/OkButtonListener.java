package com.quarelia;

public class OkButtonListener {
}
