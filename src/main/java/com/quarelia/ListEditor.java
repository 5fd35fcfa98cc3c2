package com.quarelia;

public class ListEditor {
}
