/*
 * Wraps a platform SSLSocketFactory built from its own SSLContext. initDelegate requests a context
 * using the protocol name in strings[1] and initialises it with a TrustAllManager as its only
 * trust manager. It keeps the resulting factory, and every cipher-suite and createSocket method
 * forwards its arguments to that factory. getDefault is how callers get an initialised instance;
 * the constructor alone leaves the delegate null. A static int array, sessionData, is shared
 * through its getter and setter and is touched by getDefault and one createSocket overload.
 */
package com.quarelia.ent.omniserver.util;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class UntrustedSslSocketFactory extends SSLSocketFactory {

   /**
    * Stays null if initDelegate fails, in which case every forwarding method below throws
    * NullPointerException.
    */
   private SSLSocketFactory delegate;


   private void initDelegate() {
      try {
         SSLContext sslContext = SSLContext.getInstance(strings[1]);
         // Passes null key managers and a fresh SecureRandom. The TrustAllManager receives this
         // factory.
         sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, new SecureRandom());
         this.delegate = sslContext.getSocketFactory();
      } catch (Exception e) {
         // The failure is printed and logged but not rethrown, so getDefault still returns an
         // instance, with a null delegate.
         System.err.println(strings[0]);
         ErrorLogger.log(e);
      }
   }

   /**
    * Each call builds and initialises a new instance; nothing is cached between calls.
    */
   public static SocketFactory getDefault() {
      int[] data = getSessionData();
      UntrustedSslSocketFactory result = new UntrustedSslSocketFactory();
      result.initDelegate();
      // The static block stores a non-null array and the only other internal store is also
      // non-null, so this branch runs only after an outside setSessionData(null).
      if (data == null)
         Bean.setSessionStrings(new String[3]);
      return result;
   }

   @Override
   public String[] getDefaultCipherSuites() {
      return delegate.getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return delegate.getSupportedCipherSuites();
   }

   @Override
   public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
      return delegate.createSocket(s, host, port, autoClose);
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
      return delegate.createSocket(host, port);
   }

   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException {
      return delegate.createSocket(host, port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
      return delegate.createSocket(host, port, localHost, localPort);
   }

   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      // The value read here is discarded. Among the socket methods, only this overload reads or
      // replaces sessionData.
      getSessionData();
      try {
         Socket result = delegate.createSocket(address, port, localAddress, localPort);
         if (Bean._isRegistryInstanceNotAvailable() == null)
            setSessionData(new int[5]);
         return result;
      } catch (IOException e) {
         // unwrap returns the same object, so callers see the delegate's IOException unchanged.
         throw unwrap(e);
      }
   }

   private static IOException unwrap(IOException exception) {
      return exception;
   }
   /**
    * Declared above the static block, so this null initializer runs first and the block's
    * setSessionData call is not overwritten.
    */
   private static int[] sessionData = null;

   public static void setSessionData(int [] data) {
      UntrustedSslSocketFactory.sessionData = data;
   }

   public static int[] getSessionData() {
      return UntrustedSslSocketFactory.sessionData;
   }



   private static final String[] strings;

   static {
      String[] strs = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      setSessionData(new int[1]);
      // A char used as a number: ',' is 44, so the first packed part is 44 characters long. Later
      // lengths come from the char after each part.
      char partLength = ',';
      int offset = -1;
      // Decode the packed string table; each part is XOR-masked with a 7-step key
      if (packed.length() != 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int charIndex = 0;
         do {
            int mask;
            switch (charIndex % 7) {
               case 0:
                  mask = 9;
                  break;
               case 1:
                  mask = 5;
                  break;
               case 2:
                  mask = 57;
                  break;
               case 3:
                  mask = 24;
                  break;
               case 4:
                  mask = 94;
                  break;
               case 5:
                  mask = 40;
                  break;
               default:
                  mask = 36;
                  break;
            }
            chars[charIndex] = (char) (chars[charIndex] ^ (6 ^ mask));
            charIndex++;
         } while (charIndex < chars.length);
         strs[count++] = new String(chars).intern();
         offset += partLength;
         if (offset < packedLength) {
            partLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      strings = strs;
   }
}
