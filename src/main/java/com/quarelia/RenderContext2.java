package com.quarelia;

public class RenderContext2 {
}
