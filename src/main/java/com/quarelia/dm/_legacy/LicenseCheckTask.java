package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;

/** Task that returns the cached license state, or checks the license through LicenseChecker. */
class LicenseCheckTask extends ResultTask<Boolean> {
   final LicenseChecker checker;

   LicenseCheckTask( LicenseChecker checker ) {
      this.checker = checker;
   }

   @Override
   public Boolean call() throws Exception {
      if( LicenseChecker.checked ) {
         return LicenseChecker.licensed;
      } else {
         return this.checker.checkLicense();
      }
   }
}
