package blackboard.servlet.fileusage.service.impl;

import blackboard.base.IFactory;
import blackboard.base.SingletonFactory;
import blackboard.encryption.BlowfishKeyManager;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.security.authentication.FileUrlSignatureSecurityException;
import blackboard.util.Base64Codec;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import com.google.common.annotations.VisibleForTesting;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * Adds an hmac signature and expiry to a url as well as provides tamper-detection functionality.
 */
public final class FileUrlSignatory
{

  /**
   * The signatory factory. It implements SingletonFactory.
   */
  public static IFactory<? extends FileUrlSignatory> Factory = SingletonFactory
      .getFactory(FileUrlSignatory.class);

  /**
   * The signature and expiry are added to the url with this parameter, as:
   * "?EXPIRY_PARAMETER=42&HASH_PARAMETER=hash_derived_from_whole_url_including_this_parameter"
   */
  public static final String EXPIRY_PARAMETER = "VxJw3wfC56";

  /**
   * The signature and expiry are added to the url with this parameter, as:
   * "?EXPIRY_PARAMETER=42&HASH_PARAMETER=hash_derived_from_whole_url_including_this_parameter"
   */
  public static final String HASH_PARAMETER = "3cCnGYSz89";

  /**
   * Marks a signed url as silently expiring; its value is a random number.
   */
  public static final String SILENT_EXPIRY_PARAMETER = "6F691BFFBD";


  /**
   * Take a URL string and generate the signed equivalent with a default expiry.
   *
   * @param originalUrlString - the url to be signed.
   * @return - the valid url with signature and expiry added.
   * @throws BbSecurityException - if the signature can not be calculated.
   */
  public String signUrl(String originalUrlString) throws BbSecurityException
  {
    return signUrl(originalUrlString, false);
  }

  /**
   * Take a URL string and generate the signed equivalent with a default expiry.
   *
   * @param originalUrlString the url to be signed.
   * @param shouldSilentExpire true to silently expire, false not to silently expire
   * @return - the valid url with signature and expiry added.
   * @throws BbSecurityException - if the signature can not be calculated.
   */
  public String signUrl(String originalUrlString, boolean shouldSilentExpire)
      throws BbSecurityException
  {
    return signUrl(originalUrlString, EXPIRY_DEFAULT_ALLOWANCE, shouldSilentExpire);
  }


  /**
   * Take a URL string and generate the signed equivalent.
   * 
   * @param originalUrlString - the url to be signed.
   * @param secondsUntilExpired - a positive number, at most one hour, for the seconds until the
   *          signature is no longer valid.
   * @return - the valid url with signature and expiry added.
   * @throws BbSecurityException - if the signature can not be calculated.
   */
  public String signUrl(String originalUrlString, int secondsUntilExpired)
      throws BbSecurityException
  {
    return signUrl(originalUrlString, secondsUntilExpired, false);
  }


  /**
   * Take a URL string and generate the signed equivalent.
   *
   * @param originalUrlString - the url to be signed.
   * @param secondsUntilExpired - a positive number, at most one hour, for the seconds until the
   *          signature is no longer valid.
   * @param shouldSilentExpire true to silently expire, false not to silently expire
   * @return - the valid url with signature and expiry added.
   * @throws BbSecurityException - wraps an underlying exception in the cryptographic component
   *           of signing.
   */
  public String signUrl(String originalUrlString, int secondsUntilExpired, boolean shouldSilentExpire)
      throws BbSecurityException
  {
    // Check inputs
    if (StringUtil.isEmpty(originalUrlString))
    {
      // The format string has no placeholder, so the url argument is ignored.
      throw new IllegalArgumentException(String.format(
          "Null or empty urls can not be signed.", originalUrlString));
    }

    // Do not sign the url twice
    String unsignedUrlString = UrlUtil.removeParametersFromUrl(originalUrlString,
        new String[] { EXPIRY_PARAMETER });
    // All three signing parameters are stripped so that signing a url that is already signed gives
    // a new signature instead of a stacked one.
    unsignedUrlString = UrlUtil.removeParametersFromUrl(unsignedUrlString,
        new String[] { HASH_PARAMETER });
    unsignedUrlString = UrlUtil.removeParametersFromUrl(unsignedUrlString,
        new String[] { SILENT_EXPIRY_PARAMETER });

    // Check the range, between 1 second and the defined max allowance.
    if (secondsUntilExpired > EXPIRY_MAX_ALLOWANCE || secondsUntilExpired < 1)
    {
      // Allowed range is 1 to 3600 seconds; 0 and negative values are rejected, as are values
      // above one hour.
      throw new IllegalArgumentException(String.format(
          "Signed url expiry must be positive and less than or equal to one hour (3600 seconds): %s",
          unsignedUrlString));
    }

    // Prepare the expiry parameter
    String expiryParameterString = Instant.now().getEpochSecond() + secondsUntilExpired + "";
    String urlWithExpiryParameterString = UrlUtil.addParameterToUrl(unsignedUrlString,
        EXPIRY_PARAMETER, expiryParameterString, true);
    if (shouldSilentExpire)
    {
      // The random value changes the signed url each time; its presence alone marks the url as
      // silently expiring.
      String silentExpiryParameterString = String.valueOf(RANDOMIZER.nextInt());
      urlWithExpiryParameterString = UrlUtil.addParameterToUrl(urlWithExpiryParameterString,
          SILENT_EXPIRY_PARAMETER, silentExpiryParameterString, true);
    }

    // Hash and add the signature parameter
    String hashParameterString = calculateHash(urlWithExpiryParameterString);
    String urlWithExpiryAndHashParameterString = UrlUtil.addParameterToUrl(
        urlWithExpiryParameterString, HASH_PARAMETER, hashParameterString, true);

    return urlWithExpiryAndHashParameterString;
  }


  /**
   * Is the passed-in url signed?
   * 
   * @param originalUrlString the url to check (must not be null)
   * @return true if the url appears to be signed, false otherwise.
   */
  public boolean isUrlSigned(String originalUrlString)
  {
    Map<String, List<String>> paramMap = UrlUtil.getParameterMapping(originalUrlString);

    List<String> sValue = paramMap.get(HASH_PARAMETER);
    List<String> tValue = paramMap.get(EXPIRY_PARAMETER);

    // A parameter that is present but has an empty first value counts as missing.
    if (isParameterMissing(sValue) || isParameterMissing(tValue))
    {
      // Without both the hash and the expiry the url is not signed.
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Is the passed-in url silent expiry?
   * 
   * @param originalUrlString the url to check for the parameter (must not be null)
   * @return true if the url appears to be silent expiry, false otherwise.
   */
  public boolean isSilentExpirySet(String originalUrlString)
  {
    Map<String, List<String>> paramMap = UrlUtil.getParameterMapping(originalUrlString);

    List<String> sValue = paramMap.get(SILENT_EXPIRY_PARAMETER);

    if (!isParameterMissing(sValue))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Throw an exception if the signature isn't valid
   *
   * @param originalUrlString A file url that has a signature
   * @throws FileUrlSignatureSecurityException when the url isn't signed, has expired or the
   *           signature is invalid
   */
  public void verifyUrlSignature(String originalUrlString) throws FileUrlSignatureSecurityException
  {
    if (!isUrlSigned(originalUrlString))
    {
      throw new FileUrlSignatureSecurityException(String.format(
          "Invalid attempt to verify signature of unsigned url [%s].", originalUrlString));
    }

    Map<String, List<String>> paramMap = UrlUtil.getParameterMapping(originalUrlString);

    List<String> sValue = paramMap.get(HASH_PARAMETER);
    List<String> tValue = paramMap.get(EXPIRY_PARAMETER);

    // Remove the signature to get the stripped url
    String strippedUrlString = UrlUtil.removeParametersFromUrl(originalUrlString,
        new String[] { HASH_PARAMETER });

    // Check the expiry
    long expiryTime = 0L;
    try
    {
      // parseUnsignedLong rejects a leading minus sign; any value it cannot parse is treated as a
      // signature failure.
      expiryTime = Long.parseUnsignedLong(tValue.get(0));
    }
    catch (NumberFormatException nfe)
    {
      throw new FileUrlSignatureSecurityException(String.format(
          "Url signature expiry format failure on [%s].", strippedUrlString));
    }
    // Expiry is checked before the hash, so an expired url fails even if its signature is valid.
    long secondsUntilExpiration = expiryTime - Instant.now().getEpochSecond();
    if (secondsUntilExpiration < 0L)
    {
      // Expired urls are only logged when they are not marked as silently expiring.
      List<String> silent = paramMap.get(SILENT_EXPIRY_PARAMETER);
      // Silent urls still throw; the flag only stops the expiry from being logged as an error.
      boolean logError = isParameterMissing(silent);

      throw new FileUrlSignatureSecurityException(String.format(
          "Url signature expiry verification failure on [%s] by [%s] seconds.",
          strippedUrlString, Instant.now().getEpochSecond() - expiryTime + ""), true,
          logError);
    }

    // Does the hash pass?
    String hashedUrlString = null;
    try
    {
      hashedUrlString = calculateHash(strippedUrlString);
    }
    catch (BbSecurityException bse)
    {
      throw new FileUrlSignatureSecurityException(bse);
    }

    // Only the first hash value is compared; the comparison is a constant-time one.
    if (!MessageDigest.isEqual(sValue.get(0).getBytes(StandardCharsets.UTF_8),
        hashedUrlString.getBytes(StandardCharsets.UTF_8)))
    {
      throw new FileUrlSignatureSecurityException(String.format(
          "Url signature verification failure on [%s].", strippedUrlString));
    }
  }

  /**
   * Remove any protocol and domain name from the url and normalize it. The decoded path and
   * query are used, so that encoding and decoding of the url does not matter.
   *
   * @param urlString - the url to prepare
   * @return the path and query string of the url, normalized and escaping-stripped.
   */
  @VisibleForTesting
  public String prepareUrlForHashing(String urlString)
  {
    // Normalize the url and convert it to a server path and query string.
    urlString = UrlUtil.normalizeUrl(urlString);
    URI uri = UrlUtil.getURI(urlString);
    // Falls back to an encoded form when the raw url does not parse as a URI; if that fails as
    // well, uri stays null and getPath throws.
    uri = uri != null ? uri : UrlUtil
        .getURI(UrlUtil.encodeUrl(urlString));
    // Scheme and host are dropped, so the same path and query signed on another host give the same
    // hash.
    return UrlUtil
        .appendQueryParamStringToUrl(uri.getPath(), uri.getQuery());
  }

  /**
   * Check if the parameter is missing.
   * 
   * @param params the parameter values to look in
   * @return true if the parameter is missing, false if present.
   */
  private boolean isParameterMissing(List<String> params)
  {
    if (params == null || params.isEmpty() || StringUtil.isEmpty(params.get(0)))
    {
      return true;
    }
    return false;
  }

  /**
   * Calculate the hash for this URL.
   * 
   * @param originalUrlString the URL to be hashed
   * @return the hash for the URL.
   * @throws BbSecurityException if the hash can not be calculated.
   */
  private String calculateHash(String originalUrlString) throws BbSecurityException
  {
    byte[] utf8MsgTxt = null;
    byte[] signature = null;

    try
    {
      // Setup the signature.
      SecretKey key = BlowfishKeyManager.getKey();
      // HMAC-SHA256 keyed with the shared Blowfish key; signing and verifying must use the same
      // key.
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(key);

      // Encode and save the message.
      utf8MsgTxt = prepareUrlForHashing(originalUrlString)
          .getBytes(UTF_8_ENCODING);

      // Sign bytes.
      signature = mac.doFinal(utf8MsgTxt);
      return Base64Codec.encode(signature);
    }
    catch (Exception e)
    {
      // Every failure, including a missing key or algorithm, is wrapped as a BbSecurityException.
      throw new BbSecurityException(String.format(
          "Unable to sign [%s] due to an error.", originalUrlString), e);
    }
  }

  protected static final String UTF_8_ENCODING = "UTF-8";

  /**
   * Random generator for the silent parameters.
   */
  private static final Random RANDOMIZER = new Random();

  /**
   * Default expiry allowance, in seconds.
   */
  private static final int EXPIRY_DEFAULT_ALLOWANCE = 900;

  /**
   * The maximum expiry allowance, in seconds.
   */
  private static final int EXPIRY_MAX_ALLOWANCE = 3600;

}
