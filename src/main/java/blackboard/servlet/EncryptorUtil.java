package blackboard.servlet;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.security.authentication.BbSecurityException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text so that it can travel through a page or URL and be read back only by this
 * installation: AES in GCM mode, with a key derived from the setting "bbconfig.encryptor.key".
 * The encrypted text is URL-safe Base64 of a random nonce followed by the cipher text, so the same
 * text encrypts differently each time and any change to it fails decryption.
 */
public final class EncryptorUtil
{
  /** The setting that holds the secret the key is derived from. */
  public static final String KEY_SETTING = "bbconfig.encryptor.key";

  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  private static final int NONCE_LENGTH = 12;
  private static final int TAG_BITS = 128;
  private static final SecureRandom RANDOM = new SecureRandom();

  private EncryptorUtil()
  {
  }

  /**
   * Encrypts a text.
   *
   * @param text the text to encrypt
   * @return the encrypted text, URL-safe
   * @throws IllegalStateException when no key is set or encryption is not available
   */
  public static String encryptText(String text)
  {
    try
    {
      byte[] nonce = new byte[NONCE_LENGTH];
      RANDOM.nextBytes(nonce);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, nonce));
      byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
      byte[] result = ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
      return Base64.getUrlEncoder().withoutPadding().encodeToString(result);
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException("Unable to encrypt", e);
    }
  }

  /**
   * Decrypts a text made by {@link #encryptText(String)}.
   *
   * @param encrypted the encrypted text
   * @return the original text
   * @throws BbSecurityException when the text is not one this installation encrypted, or was
   *           changed
   */
  public static String decryptText(String encrypted) throws BbSecurityException
  {
    try
    {
      byte[] data = Base64.getUrlDecoder().decode(encrypted);
      if (data.length < NONCE_LENGTH + TAG_BITS / 8)
      {
        throw new BbSecurityException("Encrypted text too short");
      }
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
      byte[] plain = cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
      return new String(plain, StandardCharsets.UTF_8);
    }
    catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e)
    {
      throw new BbSecurityException("Unable to decrypt", e);
    }
  }

  /**
   * @return the AES key: SHA-256 of the secret set in {@link #KEY_SETTING}
   * @throws GeneralSecurityException when the setting is missing
   */
  private static SecretKey getKey() throws GeneralSecurityException
  {
    String secret = ConfigurationServiceFactory.getInstance().getBbProperty(KEY_SETTING);
    if (secret == null || secret.isEmpty())
    {
      throw new GeneralSecurityException("No key: the setting " + KEY_SETTING + " is not set");
    }
    byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
    return new SecretKeySpec(key, "AES");
  }
}
