package com.quarelia;

public class ModelColumn {
}
