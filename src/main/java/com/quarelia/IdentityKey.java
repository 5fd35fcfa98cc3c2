package com.quarelia;

/**
 * The key of an {@link Identity} in an {@link IdentityRegistry}: the issuer that vouches for it and the subject it
 * names there; two keys are equal where both are.
 */
final class IdentityKey
{
   final String issuer;

   final String subject;

   IdentityKey(Identity identity)
   {
      this.issuer = identity.getIssuer();
      this.subject = identity.getSubject();
   }

   @Override
   public boolean equals(Object o)
   {
      if (!(o instanceof IdentityKey))
         return false;
      final IdentityKey other = (IdentityKey) o;
      return java.util.Objects.equals(issuer, other.issuer) && java.util.Objects.equals(subject, other.subject);
   }

   @Override
   public int hashCode()
   {
      return java.util.Objects.hash(issuer, subject);
   }
}
