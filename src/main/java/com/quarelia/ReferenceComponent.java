package com.quarelia;

public class ReferenceComponent {
}
