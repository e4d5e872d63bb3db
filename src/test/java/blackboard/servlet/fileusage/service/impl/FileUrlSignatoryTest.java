/*
 * Signs file URLs with FileUrlSignatory and encrypts paths with FilePathEncryptor, taking keys
 * from two system properties. setKeys sets them before each test and clearKeys removes them after.
 * Changing a property mid-test makes an earlier signature or ciphertext fail to check, so the key
 * is read from the settings when it is used.
 */
package blackboard.servlet.fileusage.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.security.authentication.FileUrlSignatureSecurityException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Signing and checking file URLs, and encrypting file paths, with the keys of the settings.
 */
public class FileUrlSignatoryTest
{
  /**
   * The URL already has a query and an encoded space, so signing must append with an ampersand and
   * checking must cope with the decoded path.
   */
  private static final String URL = "https://host/bbcswebdav/courses/PICK101/notes%20one.pdf?view=1";

  private final FileUrlSignatory _signatory = new FileUrlSignatory();

  @Before
  public void setKeys()
  {
    System.setProperty("bbconfig.security.blowfish.key", "c2lnbmluZy1rZXktb25lLWZvci10ZXN0cw==");
    System.setProperty("bbconfig.encryptor.key", "path secret one");
  }

  @After
  public void clearKeys()
  {
    System.clearProperty("bbconfig.security.blowfish.key");
    System.clearProperty("bbconfig.encryptor.key");
  }

  @Test
  public void signedUrlChecksBackWithTheSameKey() throws Exception
  {
    String signed = _signatory.signUrl(URL);
    // The expiry parameter follows the original URL after an ampersand, because the URL already
    // has a query.
    assertTrue(signed, signed.startsWith(URL + "&" + FileUrlSignatory.EXPIRY_PARAMETER + "="));
    assertTrue(_signatory.isUrlSigned(signed));
    // Signing with the URL alone sets no silent expiry; the three-argument form with true does.
    assertFalse(_signatory.isSilentExpirySet(signed));
    _signatory.verifyUrlSignature(signed);
    // on another host and with the path spelt otherwise, the same file checks too
    _signatory.verifyUrlSignature(signed.replace("https://host/", "/").replace("%20", " "));
  }

  @Test
  public void changedUrlOrOtherKeyFails() throws Exception
  {
    String signed = _signatory.signUrl(URL, 60, true);
    assertTrue(_signatory.isSilentExpirySet(signed));
    // Changing the path, changing a query value, or dropping the signature each throw
    // FileUrlSignatureSecurityException.
    assertVerifyFails(signed.replace("notes", "grades"));
    assertVerifyFails(signed.replace("view=1", "view=2"));
    assertVerifyFails(URL);
    // After the signing key changes, the untouched signed URL no longer checks.
    System.setProperty("bbconfig.security.blowfish.key", "YW5vdGhlci1rZXktdHdv");
    assertVerifyFails(signed);
  }

  @Test
  public void signingAgainReplacesTheSignatureAndExpiryMustBeInRange() throws Exception
  {
    String twice = _signatory.signUrl(_signatory.signUrl(URL, 3600));
    // Splitting with limit -1 gives one more piece than there are occurrences, so one hash
    // parameter gives two pieces and a count of 1.
    assertEquals(1, twice.split(FileUrlSignatory.HASH_PARAMETER + "=", -1).length - 1);
    _signatory.verifyUrlSignature(twice);
    // Expiry must be above 0 and at most 3600 seconds, since 3600 was accepted above and 0 and
    // 3601 are refused.
    for (int seconds : new int[] { 0, 3601 })
    {
      try
      {
        _signatory.signUrl(URL, seconds);
        fail("expiry " + seconds);
      }
      catch (IllegalArgumentException expected)
      {
      }
    }
  }

  @Test(expected = BbSecurityException.class)
  public void signingWithoutAKeyFails() throws Exception
  {
    // With no signing key, signing throws BbSecurityException.
    System.clearProperty("bbconfig.security.blowfish.key");
    _signatory.signUrl(URL);
  }

  @Test
  public void encryptedPathDecryptsOnlyUnchangedWithTheSameKey() throws Exception
  {
    FilePathEncryptor encryptor = new FilePathEncryptor();
    String path = "/courses/PICK101/notes one.pdf";
    String encrypted = encryptor.encryptPath(path);
    // Encrypting the same path twice gives different values, yet each decrypts back to the path.
    assertNotEquals(encrypted, encryptor.encryptPath(path));
    assertEquals(path, encryptor.decryptPath(encrypted));
    char middle = encrypted.charAt(20);
    // Choosing A or B by the current character always changes the character at index 20, so the
    // value is sure to be altered.
    assertDecryptFails(encryptor, encrypted.substring(0, 20) + (middle == 'A' ? 'B' : 'A') + encrypted.substring(21));
    assertDecryptFails(encryptor, "not encrypted");
    // A different encryptor key makes the earlier ciphertext fail.
    System.setProperty("bbconfig.encryptor.key", "path secret two");
    assertDecryptFails(encryptor, encrypted);
  }

  private void assertVerifyFails(String url)
  {
    try
    {
      _signatory.verifyUrlSignature(url);
      fail(url);
    }
    catch (FileUrlSignatureSecurityException expected)
    {
    }
  }

  private static void assertDecryptFails(FilePathEncryptor encryptor, String encrypted)
  {
    try
    {
      encryptor.decryptPath(encrypted);
      fail(encrypted);
    }
    catch (BbSecurityException expected)
    {
    }
  }
}
