package blackboard.servlet.fileusage.service;

import blackboard.data.course.Course;
import blackboard.platform.filesystem.manager.BaseFileUsageManager;
import blackboard.servlet.fileusage.attachment.ClassicFileAttachmentCallback;
import blackboard.servlet.helper.FilePickerHelper;

/**
 * Extended contract for the common set of file management utilities
 * related to the legacy UI (ClassicUI).<p>
 * This interface combines the core file usage methods with additional
 * methods needed to support file management in the legacy UI.  This
 * interface and its implementations should be used only to support
 * the manipulation of files that are used as attachments within 
 * the legacy UI (ie: the ClassicUI).<p>
 * These additional methods provide utilities for the encryption/decryption
 * of attached file paths.
 *
 */
public interface ClassicFileUsageManager extends BaseFileUsageManager {
    
    /**
     * Process the file attachments on a given page.
     * @param course the course the attachments belong to
     * @param filePickerHelper file picker holding the attachments of the current page
     * @param callback file attachment callback to apply
     * @throws Exception if any processing steps fail for any reason
     */
    public void processFileAttachments(Course course,
            FilePickerHelper filePickerHelper, ClassicFileAttachmentCallback callback)
        throws Exception;

    /**
     * Gets file location value from an encrypted string.
     * @param encryptedFileUrl Encrypted file location
     * @return file path as a string
     */
    public String getFileLocationFromEncryptedValue(String encryptedFileUrl);

}
