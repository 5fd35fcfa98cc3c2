package com.quarelia;

public class RemoveButtonListener {
}
