package blackboard.servlet.fileusage.attachment;

import blackboard.data.course.Course;
import blackboard.servlet.helper.FilePickerHelper;

/**
 * Interface definition that will be implemented by any Classic UI file attachment processing CSS.
 *
 */
public interface ClassicFileAttachmentCallback {
    
    /**
     * Handle a file attachment.
     */
    public void handleNewLocal(Course course, FilePickerHelper helper, int itemIndex) throws Exception;
    
    /**
     * Handle a file attachment.
     */
    public void handleAttachedLocal(Course course, FilePickerHelper helper, int itemIndex) throws Exception;

    /**
     * Handle a file attachment.
     */
    public void handleNewContentSystem(Course course, FilePickerHelper helper, int itemIndex) throws Exception;

    /**
     * Handle a file attachment.
     */
    public void handleAttachedContentSystem(Course course, FilePickerHelper helper, int itemIndex) throws Exception;
}
