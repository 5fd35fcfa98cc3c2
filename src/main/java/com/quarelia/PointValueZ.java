package com.quarelia;

public class PointValueZ {
}
