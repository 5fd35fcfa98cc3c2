package com.quarelia;

public class PlanType {
}
