package com.quarelia.dm._legacy;

/** The source of a report that is at hand locally (the report open task then takes the report it was given). */
class LocalReportSource {
}
