package com.quarelia;

public class ReportPublicSettings {
}
