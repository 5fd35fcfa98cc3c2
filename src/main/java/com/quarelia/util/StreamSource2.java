package com.quarelia.util;

import java.io.IOException;

public
interface StreamSource2
 {

 public
 Source3 open(  TaskNode l,  String resolutionPurpose )

     throws ResolutionException, IOException;

}
