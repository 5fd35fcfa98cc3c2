package com.quarelia;

public class PropertyEditing {
}
