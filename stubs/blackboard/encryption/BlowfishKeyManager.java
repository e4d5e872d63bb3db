package blackboard.encryption;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's BlowfishKeyManager: the installation's shared secret key, taken from
 * the setting "bbconfig.security.blowfish.key" (Base64 of the key bytes, 4 to 56 bytes).
 */
public class BlowfishKeyManager
{
  /** The setting that holds the key. */
  public static final String KEY_SETTING = "bbconfig.security.blowfish.key";

  /**
   * @return the installation's key
   * @throws GeneralSecurityException when the setting is missing or holds no valid key
   */
  public static SecretKey getKey() throws GeneralSecurityException
  {
    String value = ConfigurationServiceFactory.getInstance().getBbProperty(KEY_SETTING);
    if (value == null || value.trim().isEmpty())
    {
      throw new GeneralSecurityException("No key: the setting " + KEY_SETTING + " is not set");
    }
    byte[] key;
    try
    {
      key = Base64.getDecoder().decode(value.trim().getBytes(StandardCharsets.US_ASCII));
    }
    catch (IllegalArgumentException e)
    {
      throw new GeneralSecurityException("The setting " + KEY_SETTING + " is not Base64", e);
    }
    if (key.length < 4 || key.length > 56)
    {
      throw new GeneralSecurityException("A Blowfish key has 4 to 56 bytes, not " + key.length);
    }
    return new SecretKeySpec(key, "Blowfish");
  }
}
