package blackboard.platform.security;

/**
 * Stand-in for the platform's NonceUtil: the names of the request parameters that carry a form's
 * and an ajax call's nonce.
 */
public class NonceUtil
{
  /** The parameter of a form's nonce. */
  public static final String NONCE_KEY = "blackboard.platform.security.NonceUtil.nonce";

  /** The parameter of an ajax call's nonce. */
  public static final String AJAX_NONCE_KEY = "blackboard.platform.security.NonceUtil.nonce.ajax";
}
