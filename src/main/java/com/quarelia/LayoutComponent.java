package com.quarelia;

public class LayoutComponent {
}
