package com.quarelia;

public class ReportContext2 {
}
