package blackboard.servlet.fileusage.attachment;

import blackboard.data.course.Course;
import blackboard.servlet.helper.FilePickerHelper;
import blackboard.servlet.helper.FilePickerRequestHelper;

/**
 * This class handles invoking the callback on different types of file attachments.
 */
public class FileAttachmentProcesssor {

	/**
	 * Use to attach files/folders. For each attachment in the FilePickerHelper, the callback method matching
	 * its AttachmentType is invoked.
	 * @param course
	 * @param filePicker
	 * @param callback
	 * @throws Exception
	 */
	public void attachFiles(Course course, FilePickerHelper filePicker, FileAttachmentCallback callback) throws Exception{
        
        int numFiles = filePicker.getAttachmentCount();
        for( int i = 0; i < numFiles; i++ )
        {
            FilePickerRequestHelper.AttachmentType attachmentType = filePicker.getAttachmentType(i);

            switch( attachmentType )
            {
                case ATTACHED_CONTENT_SYSTEM:
                	callback.handleAttachedContentSystem(course, filePicker, callback, i);
                    break;

                case ATTACHED_LOCAL:
                	callback.handleAttachedLocal(course, filePicker, callback, i);
                    break;

                case NEW_CONTENT_SYSTEM:
                	callback.handleNewContentSystem(course, filePicker, callback, i);
                    break;

                case NEW_LOCAL:
                	callback.handleNewLocal(course, filePicker, callback, i);
                    break;
            }
        }
		
	}
}
