package com.quarelia;

public class LabeledComponent {
}
