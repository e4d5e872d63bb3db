package blackboard.platform.security.event.codes;

/**
 * Stand-in for the platform's SecurityEventCode: the kinds of security event the library fires.
 */
public enum SecurityEventCode
{
  /** A request came without the nonce its form or ajax call was given. */
  InvalidXSSNonce
}
