package com.quarelia;

public class ListMouseListener {
}
