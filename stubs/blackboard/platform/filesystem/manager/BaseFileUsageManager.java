package blackboard.platform.filesystem.manager;

import blackboard.platform.security.authentication.BbSecurityException;

/**
 * Stand-in for the platform's BaseFileUsageManager: the file usage calls shared by every user
 * interface, which hide file paths from the browser by encrypting them.
 */
public interface BaseFileUsageManager
{
  /** @return the path encrypted for a page or URL */
  String encryptPath(String fileLocation);

  /**
   * @return the path an encrypted value stands for
   * @throws BbSecurityException when the value cannot be decrypted
   */
  String decryptPath(String fileLocation) throws BbSecurityException;
}
