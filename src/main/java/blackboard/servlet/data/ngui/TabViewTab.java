/*
 * Holds the title, id, body HTML and active flag of one tab as a plain mutable bean with no
 * checks, so unset strings stay null and the active flag starts false.
 */
package blackboard.servlet.data.ngui;

public class TabViewTab{
   private String _title;
   private String _id;
   private String _bodyHtml;
   private boolean _isActive;

   public String getTitle() {
      return _title;
   }

   public void setTitle(String title) {
      this._title = title;
   }

   public String getBodyHtml() {
      return _bodyHtml;
   }

   public void setBodyHtml(String bodyHtml) {
      this._bodyHtml = bodyHtml;
   }

   public String getId() {
      return _id;
   }

   public void setId(String id) {
      this._id = id;
   }

   public boolean isActive() {
      return _isActive;
   }

   public void setActive(boolean isActive) {
      this._isActive = isActive;
   }
}
