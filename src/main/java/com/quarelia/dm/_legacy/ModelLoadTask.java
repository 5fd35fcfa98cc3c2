/*
 * Produces a FingerprintRecord by asking the connector's createResult to handle the request, going
 * through an SSH tunnel when the connector has tunnel settings. With a tunnel, the tunnel opened
 * from the config supplies the source, and the finally block closes it after the result is built
 * or the call throws. Without one, the config itself is passed straight through.
 */
package com.quarelia.dm._legacy;

/** Task that opens a connection, through an SSH tunnel if one is configured, and retrieves a FingerprintRecord. */
class ModelLoadTask extends com.quarelia.util.ResultTask<FingerprintRecord> {
   final ScheduledBlock connector;

   final com.quarelia.util.TaskNode config;
   final BlockBlueprint request;
   /**
    * Resolved once at class initialization through decode, and used as the message key when the
    * tunnel is opened.
    */
   private static final String configKey = decode( "" );

   ModelLoadTask( ScheduledBlock connector, com.quarelia.util.TaskNode config, BlockBlueprint request ) {
      this.connector = connector;
      this.config = config;
      this.request = request;
   }

   @Override
   public FingerprintRecord call() throws Exception {
      if( this.connector.sshTunnelConfig != null ) {
         com.quarelia.util.Source3 tunnel = this.connector.sshTunnelConfig.open( this.config, com.quarelia.util.Messages.get( configKey ) );

         try {
            return this.connector.createResult( this.request, tunnel.getSource() );
         } finally {
            tunnel.close();
         }
      } else {
         return this.connector.createResult( this.request, this.config );
      }
   }

   /** Decodes an encoded string constant; the first character is always processed. */
   private static String decode( String encoded ) {
      // Each character is XORed with 127 combined with a mask chosen by its position modulo 7. The
      // length check keeps the do-while from indexing an empty array.
      char[] chars = encoded.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch( i % 7 ) {
            case 0:
               mask = 90;
               break;
            case 1:
               mask = 43;
               break;
            case 2:
               mask = 3;
               break;
            case 3:
               mask = 25;
               break;
            case 4:
               mask = 50;
               break;
            case 5:
               mask = 34;
               break;
            default:
               mask = 91;
               break;
         }
         chars[i] = (char) ( chars[i] ^ ( 127 ^ mask ) );
         i++;
      } while( i < chars.length );
      // The result is interned, so equal decoded strings share one instance.
      return new String( chars ).intern();
   }
}
