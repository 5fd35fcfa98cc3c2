/*
 * Registry item that opens a Source3 for a task node and a stated purpose.
 */
package com.quarelia.util;

import java.io.IOException;

public
interface StreamSource2 extends RegistryItem
 {

 public
 Source3 open(  TaskNode l,  String resolutionPurpose )

     throws ResolutionException, IOException;

}
