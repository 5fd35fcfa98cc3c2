package com.quarelia;

public class ModelFileOpener {
}
