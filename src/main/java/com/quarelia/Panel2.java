package com.quarelia;

public class Panel2 {
}
