package com.quarelia;

public class OpaqueComponent {
}
