package com.quarelia;

public class ModelElement {
}
