/*
 * Passes file-location encryption and decryption straight to EncryptorUtil, giving callers one
 * instance-based pair of methods.
 */
package blackboard.servlet.fileusage.service.impl;

import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.EncryptorUtil;

/**
 * Encrypts and decrypts file paths through EncryptorUtil.
 * 
 */
class FilePathEncryptor {
    public String encryptPath(String fileLocation) {
        return EncryptorUtil.encryptText(fileLocation);
    }
    
    /**
     * Unlike encryptPath, this declares BbSecurityException, so callers must handle a failed
     * decryption.
     */
    public String decryptPath(String fileLocation) throws BbSecurityException {
        return EncryptorUtil.decryptText(fileLocation);
    }
}
