package blackboard.servlet.form.struts;

import blackboard.base.FormattedText;
import blackboard.data.BbFile;
import blackboard.persist.Container;
import blackboard.persist.DataType;
import blackboard.persist.DatabaseContainer;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.PkId;
import blackboard.persist.XmlContainer;
import blackboard.persist.metadata.AttributeDefinition;
import blackboard.persist.metadata.EnumeratedAttributeDefinition;
import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.persist.metadata.Relationship;
import blackboard.persist.metadata.RelationshipAnnotation;
import blackboard.persist.metadata.RelationshipAttributeDefinition;
import blackboard.persist.metadata.service.EntityTypeRegistryFactory;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.forms.Field;
import blackboard.platform.forms.Form;
import blackboard.platform.forms.FormEditable;
import blackboard.platform.forms.ILoadableId;
import blackboard.platform.forms.service.FieldManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.AccessException;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.helper.FilePickerRequestHelper;
import blackboard.servlet.util.DatePickerUtil;
import blackboard.servlet.util.FormFileInputUtil;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;
import blackboard.xml.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class HTTPBbObjectMapUnmarshaller {

  /**
   * Unmarshall the map from an HTTP request to an object.
   *
   * @return object populated with request values
   */
  public static <F extends FormEditable> F unmarshall(F target, MultipartRequest req) throws PersistenceException {
    return unmarshall(target, req, null);
  }

  /**
   * Unmarshall the map from an HTTP request to an object. Namespaced-version of the
   * method: unmarshall(F target, MultipartRequest req)
   *
   * @return object populated with request values
   */
  public static <F extends FormEditable> F unmarshall(F target, MultipartRequest req, String namespace)
      throws PersistenceException {
    Id formId = target.getAssociatedFormId();

    // The attribute definitions come from the form this id loads, so a target without a form
    // cannot be unmarshalled.
    if (formId == null) {
      throw new NullPointerException("target does not contain an associated form id");
    }

    Form dbForm = (Form) formId.loadObject();
    return unmarshall(target, req, dbForm.getAttributeDefinitions(), false, namespace);
  }

  /**
   * Unmarshall the map from an HTTP request to an object. If the
   * object contains an invalid reference it will not result in an unmarshall error.
   * The field member will be set to null
   *
   * @return object populated with request values
   */
  public static <F extends FormEditable> F safeUnmarshall(F target, MultipartRequest req) throws PersistenceException {
    return safeUnmarshall(target, req, null);
  }

  /**
   * Unmarshall the map from an HTTP request to an object. If the
   * object contains an invalid reference it will not result in an unmarshall error.
   * The field member will be set to null. Namespaced-version of the method:
   * safeUnmarshall(F target, MultipartRequest req)
   *
   * @return object populated with request values
   */
  public static <F extends FormEditable> F safeUnmarshall(F target, MultipartRequest req, String namespace)
      throws PersistenceException {
    Id formId = target.getAssociatedFormId();

    if (formId == null) {
      throw new NullPointerException("target does not contain an associated form id");
    }

    Form dbForm = (Form) formId.loadObject();
    return unmarshall(target, req, dbForm.getAttributeDefinitions(), true, namespace);
  }

  /**
   * Security access check for secured form element
   *
   * @return true if access is allowed
   */
  private static boolean passSecurityCheck(AttributeDefinition attDef) {
    if (!attDef.isSecure()) {
      return true;
    }
    // For example, an entity type whose registry key is "user" needs the entitlement
    // "caliper.user.secure_data.MODIFY".
    StringBuilder entitlement = new StringBuilder();
    entitlement.append("caliper.");
    entitlement.append(EntityTypeRegistryFactory.getInstance().getKey(attDef.getEntityDataType()));
    entitlement.append(".secure_data.MODIFY");

    try {
      SecurityUtil.checkEntitlement(entitlement.toString());
      return true;
    } catch (AccessException ae) {
      return false;
    }
  }

  private static <O> O unmarshall(O target, MultipartRequest req, Set<AttributeDefinition> aSet, boolean safeUnmarshall,
      String namespace) throws PersistenceException {
    // Each definition in the set is written to the target, so attributes that match no request
    // parameter are still overwritten, usually with null, except for Id (which becomes UNSET_ID)
    // and Boolean (which becomes FALSE).
    for (AttributeDefinition def : aSet) {
      // External attributes are left untouched on the target, as are secure ones the current user
      // lacks the entitlement to modify.
      if (def.isExternal()) {
        continue;
      }

      if (passSecurityCheck(def) == false) {
        continue;
      }

      Object obj = null;
      String name = StringUtil.valueOf(namespace, "") + def.getName();
      // Multi-valued parameters are read as an array, but every branch below uses only the first
      // element; later values are ignored.
      String[] value = req.getParameterValues(name);
      
      if (def.isEnumerated()) {
        EnumeratedAttributeDefinition enumDef = (EnumeratedAttributeDefinition) def;

        if (null != value && value.length > 0) {
          EnumeratedAttributeDefinition.EnumeratedValue enumValue = enumDef.fromExternalString(value[0]);
          obj = (enumValue == null) ? null : enumValue.getEnumValue();
        }
      } else if (def instanceof RelationshipAttributeDefinition) {
        // ignore, this must be handled separately because it returns more
        // then just a single value.
      } else {
        boolean filterAllContexts = false;

        switch (((PropertyAttributeDefinition) def).getValueType()) {
          case UniqueId:
            if (value != null && value.length > 0) {
              obj = XSSUtil.filter(value[0], filterAllContexts);
            } else {
              // With no plain parameter the value is taken from the WYSIWYG editor fields of the
              // same name and encoded, then reduced to its text.
              obj = getEncodedFormattedText(name, req, filterAllContexts).getText();
            }
            break;

          case ShortString:
          case MediumString:
            if (value != null && value.length > 0) {
              obj = XSSUtil.filter(value[0], filterAllContexts);
            } else {
              obj = getEncodedFormattedText(name, req, filterAllContexts).getText();
            }
            break;

          case LongString:
          case UnlimitedString:
            obj = getEncodedFormattedText(name, req, filterAllContexts).getText();
            break;

          case FormattedText:
            obj = getEncodedFormattedText(name, req, filterAllContexts);
            break;

          case Integer:
            if (value != null && StringUtil.notEmpty(value[0])) {
              try {
                // A value that does not parse, such as "12a" or one beyond the int range, is
                // logged at debug level and leaves obj null, so the attribute is cleared rather
                // than rejected.
                obj = Integer.parseInt(value[0]);
              } catch (Exception exc) {
                LogServiceFactory.getInstance().logDebug("integer parse failed", exc);
              }
            }
            break;

          case Float:
            if (value != null && StringUtil.notEmpty(value[0])) {
              try {
                obj = Float.parseFloat(value[0]);
              } catch (Exception exc) {
                LogServiceFactory.getInstance().logDebug("float parse failed", exc);
              }
            }
            break;

          case Long:
            if (value != null && StringUtil.notEmpty(value[0])) {
              try {
                obj = Long.parseLong(value[0]);
              } catch (Exception exc) {
                LogServiceFactory.getInstance().logDebug("long parse failed", exc);
              }
            }
            break;

          case Date:
            String calParam = req.getParameter(name + "_chk");
            // The date is read only when the companion "_chk" parameter parses as true; otherwise
            // the attribute is set to null.
            if (XmlUtil.parseBoolean(calParam) == false) {
              break;
            }
            String dateTimeHidden = req.getParameter(name + "_datetime");
            obj = DatePickerUtil.pickerDatetimeStrToCalDateOnly(dateTimeHidden);
            break;

          case Time:
            String timeParam = req.getParameter(name + "_chk");
            if (XmlUtil.parseBoolean(timeParam) == false) {
              break;
            }
            String dateTimeHidden2 = req.getParameter(name + "_datetime");
            obj = DatePickerUtil.pickerDatetimeStrToCalTimeOnly(dateTimeHidden2);
            break;

          case DateTime:
            String calParam2 = req.getParameter(name + "_chk");
            if (XmlUtil.parseBoolean(calParam2) == false) {
              break;
            }
            // The check reads the same "_chk" parameter as the date check above, so a DateTime
            // value is set only when that one flag parses as true.
            String timeParam2 = req.getParameter(name + "_chk");
            if (XmlUtil.parseBoolean(timeParam2) == false) {
              break;
            }
            String dateTimeHidden3 = req.getParameter(name + "_datetime");
            Calendar tempCal = DatePickerUtil.pickerDatetimeStrToCal(dateTimeHidden3);
            obj = tempCal;
            break;

          case Id:
            if (value != null && value.length > 0 && value[0].length() > 0) {
              obj = Id.generateId(def.getEntityDataType(), value[0]);
            } else {
              // An empty or missing parameter yields UNSET_ID rather than null.
              obj = Id.UNSET_ID;
            }
            break;

          // The User Id is a special case: the field manager instantiates a select-user field,
          // which loads the object for the external user id; that object becomes the attribute value.
          case LoadableUserId:
            try {
              if (value != null && value.length != 0 && value[0].length() != 0) {
                Field userIdField = FieldManagerFactory.getInstance().instantiateField(Field.FieldType.SelectUser, def);
                obj = ((ILoadableId) userIdField).getLoadableId(value[0]);
              }
            } catch (KeyNotFoundException e) {
              // This exception is thrown when the target has an invalid user
              // reference; it is swallowed when safeUnmarshall is called
              if (safeUnmarshall == false) {
                throw e;
              }
            }
            break;

          // Use the field manager to instantiate a select-course field. We can then
          // ask it to fetch the proper object based on external
          // course id. The object fetched is then assigned as the value.
          case LoadableCourseId:
            try {
              if (value != null && value.length != 0 && value[0].length() != 0) {
                Field courseIdField = FieldManagerFactory.getInstance().instantiateField(Field.FieldType.SelectCourse, def);
                obj = ((ILoadableId) courseIdField).getLoadableId(value[0]);
              }
            } catch (KeyNotFoundException e) {
              // This exception is thrown when the target has an invalid course
              // reference; it is swallowed when safeUnmarshall is called
              if (safeUnmarshall == false) {
                throw e;
              }
            }
            break;

          case Boolean:
            // A checkbox is present in the request only when checked, so any value, even an empty
            // string, counts as true and absence counts as false.
            if (value != null) {
              obj = Boolean.TRUE;
            } else {
              obj = Boolean.FALSE;
            }
            break;
          default:
            // Any value type without a case aborts the unmarshall with this exception, and
            // attributes already set on the target stay set.
            throw (new PersistenceException("Value type :" + ((PropertyAttributeDefinition) def).getValueType()
                + " not supported."));
        }
      }

      // Relationship attributes are skipped here and set to nothing, because they yield lists of
      // ids read through getAddToList and getRemoveList.
      if (!(def instanceof RelationshipAttributeDefinition)) {
        ((PropertyAttributeDefinition) def).setValue(target, obj);
      }
    }
    return target;
  }

  /**
   * Retrieve list of relationship objects which should be attached to the entity.
   *
   * @return list of relationship objects
   */
  public static List getAddToList(MultipartRequest req, RelationshipAttributeDefinition rel)
      throws PersistenceException {
    return getAddToList(req, rel, null);
  }

  /**
   * Namespaced-version of the method: getAddToList(MultipartRequest req, RelationshipAttributeDefinition rel
   * )
   */
  public static List getAddToList(MultipartRequest req, RelationshipAttributeDefinition rel, String namespace)
      throws PersistenceException {
    Relationship<?, ?, ?> relObj = rel.getRelationship();
    RelationshipAnnotation annot = relObj.getClass().getAnnotation(RelationshipAnnotation.class);

    // File relationships return BbFile entries rather than ids, so the returned list's element
    // type depends on the annotation.
    if (annot != null && annot.isFileRelationship()) {
      return getAddToLinkListCheckCSFiles(req, rel.getName(), namespace);
    }

    Container container = null;

    // The container decides how the submitted strings are turned into ids: XML ids for annotated
    // relationships, database ids otherwise.
    if (annot != null && annot.isXmlId()) {
      container = XmlContainer.getDefaultInstance();
    } else {
      container = DatabaseContainer.getDefaultInstance();
    }
    String name = StringUtil.valueOf(namespace, "") + rel.getName();

    return getAddToList(req, name, container, relObj.getRelationDataType());
  }

  /**
   * Retrieve list of relationship objects which should be removed from the entity.
   *
   * @return list of relationship objects
   */
  public static List<Id> getRemoveList(MultipartRequest req, RelationshipAttributeDefinition rel)
      throws PersistenceException {
    return getRemoveList(req, rel, null);
  }

  /**
   * Namespaced-version of the method: getRemoveList(MultipartRequest req, RelationshipAttributeDefinition rel)
   */
  public static List<Id> getRemoveList(MultipartRequest req, RelationshipAttributeDefinition rel, String namespace)
      throws PersistenceException {
    Relationship<?, ?, ?> relObj = rel.getRelationship();
    String name = StringUtil.valueOf(namespace, "") + rel.getName();
    return getRemoveList(req, name, relObj.getRelationDataType());
  }

  /**
   * Returns a {@link List} of {@link BbFile} representing the
   * collection of attached files marked as added, either from the content system or by upload
   *
   * @param param form element name corresponding to the attachments
   */
  public static List<BbFile> getAddToLinkList(MultipartRequest req, String param) {
    ArrayList<BbFile> fileList = new ArrayList<BbFile>();
    fileList.addAll(getAddToCSLinkListAndLocalLinkList(req, param));
    return fileList;
  }

  /**
   * Returns the new local and content system files attached to the form element
   *
   * @param param form element name corresponding to the attachments
   */
  public static List<BbFile> getAddToLinkListCheckCSFiles(MultipartRequest req, String param) {
    return getAddToLinkListCheckCSFiles(req, param, null);
  }

  /**
   * Namespaced-version of the method: getAddToLinkListCheckCSFiles(MultipartRequest req, String param)
   */
  public static List<BbFile> getAddToLinkListCheckCSFiles(MultipartRequest req, String param, String namespace) {
    ArrayList<BbFile> fileList = new ArrayList<BbFile>();
    fileList.addAll(getAddToLocalLinkList(req, param, namespace));
    fileList.addAll(getAddToCSLinkListCheckCSFiles(req, param, namespace));
    return fileList;
  }

  /**
   * Returns a {@link List} of {@link BbFile} representing the
   * collection of attached files marked as added from new local file, either by upload
   *
   * @param param form element name corresponding to the attachments
   */
  public static List<BbFile> getAddToLocalLinkList(MultipartRequest req, String param) {
    return getAddToLocalLinkList(req, param, null);
  }

  /**
   * Namespaced-version of the method: getAddToLocalLinkList(MultipartRequest req, String param)
   */
  public static List<BbFile> getAddToLocalLinkList(MultipartRequest req, String param, String namespace) {
    List<BbFile> fileList = new ArrayList<BbFile>();
    String name = StringUtil.valueOf(namespace, "") + param;
    FilePickerRequestHelper filePicker = new FilePickerRequestHelper(name, req);
    int numFiles = filePicker.getAttachmentCount();

    for (int i = 0; i < numFiles; ++i) {

      // Attachments marked for removal are left out even when they are new, so an
      // added-then-removed file is never returned.
      if (filePicker.isAttachmentMarkedForRemoval(i)) {
        continue;
      }

      if (filePicker.getAttachmentType(i) == FilePickerRequestHelper.AttachmentType.NEW_LOCAL) {
        String fileName = filePicker.getNewLocalFileName(i);
        File newFile = filePicker.getNewLocalFile(i);

        BbFile entry = new BbFile(newFile, fileName);
        // Duplicates are dropped according to BbFile equality, keeping the first occurrence in
        // request order.
        if (!fileList.contains(entry)) {
          fileList.add(entry);
        }
      }
    }
    return fileList;
  }

  /**
   * Adds a BbFile with the path, base name and file size of the content system entry,
   * unless the list already contains it
   */
  private static void setFileEntry(List<BbFile> fileList, String csFilePath, Resource fse) {
    long fileSizeFromCS = fse.getFileSize();
    BbFile entry = new BbFile(csFilePath, fse.getBaseName(), fileSizeFromCS);
    if (!fileList.contains(entry)) {
      fileList.add(entry);
    }
  }

  /**
   * Returns a list of {@link BbFile} taken from both CS
   * and LOCAL attachments
   */
  private static List<BbFile> getAddToCSLinkListAndLocalLinkList(MultipartRequest req, String param) {
    List<BbFile> fileList = new ArrayList<BbFile>();
    FilePickerRequestHelper filePicker = new FilePickerRequestHelper(param, req);
    int numFiles = filePicker.getAttachmentCount();

    for (int i = 0; i < numFiles; i++) {
      if (filePicker.isAttachmentMarkedForRemoval(i)) {
        continue;
      }

      switch (filePicker.getAttachmentType(i)) {
        case NEW_CONTENT_SYSTEM:
          String csFilePath = filePicker.getNewCsFileLocation(i);
          if (StringUtil.notEmpty(csFilePath)) {
            Resource fse = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(csFilePath);
            if (fse.isValidEntry() == false) {
              LogServiceFactory.getInstance().logWarning("Could not load entry : " + csFilePath);
            } else {
              setFileEntry(fileList, csFilePath, fse);
            }
          }
          break;

        case NEW_LOCAL:
          String fileName = filePicker.getNewLocalFileName(i);
          File newFile = filePicker.getNewLocalFile(i);

          BbFile entry = new BbFile(newFile, fileName);
          if (!fileList.contains(entry)) {
            fileList.add(entry);
          }
          break;
        default:
          break;
      }
    }

    return fileList;
  }

  /**
   * Returns a {@link List} of {@link BbFile} taken from new content system file,
   * either by server selection
   */
  public static List<BbFile> getAddToCSLinkListCheckCSFiles(MultipartRequest req, String param) {
    return getAddToCSLinkListCheckCSFiles(req, param, null);
  }

  /**
   * Namespaced-version of the method: getAddToCSLinkListCheckCSFiles(MultipartRequest req,
   * String param)
   */
  public static List<BbFile> getAddToCSLinkListCheckCSFiles(MultipartRequest req, String param, String namespace) {
    ArrayList<BbFile> fileList = new ArrayList<BbFile>();
    BbFile fileEntry;
    Resource fse;
    String name = StringUtil.valueOf(namespace, "") + param;
    FilePickerRequestHelper filePicker = new FilePickerRequestHelper(name, req);
    for (int posn = 0; posn < filePicker.getAttachmentCount(); posn++) {
      if (filePicker.isAttachmentMarkedForRemoval(posn)) {
        continue;
      }
      if (filePicker.getAttachmentType(posn) != FilePickerRequestHelper.AttachmentType.NEW_CONTENT_SYSTEM) {
        continue;
      }

      String filePath = filePicker.getNewCsFileLocation(posn);
      if (StringUtil.notEmpty(filePath)) {
        fse = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(filePath);
        if (fse.isValidEntry() == false) {
          LogServiceFactory.getInstance().logWarning("Could not load entry : " + filePath);
        } else {
          setFileEntry(fileList, filePath, fse);
        }
      }
      else {
        String[] values = req.getParameterValues("hidden.csnm");
        if (values != null) {
          for (String value : values) {
            fse = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(value);
            if (fse.isValidEntry() == false) {
              LogServiceFactory.getInstance().logWarning("Could not find entry:" + value);
            } else {
              // Unlike entries built with setFileEntry, these carry no file size.
              fileEntry = new BbFile(value, fse.getBaseName());
              if (!fileList.contains(fileEntry)) {
                fileList.add(fileEntry);
              }
            }
          }
        }
      }
    }
    return fileList;
  }

  /**
   * Get a list of {@link BbFile} of files selected from cs upload grid.
   *
   * @param req {@link MultipartRequest}
   * @param param name of the form element containing attachments
   */
  public static List<BbFile> getAddToCSLinkListForCSUploadGridTag(MultipartRequest req, String param) {
    return getAddToCSLinkListForCSUploadGridTag(req, param, null);
  }

  /**
   * Namespaced-version of the method: getAddToCSLinkListForCSUploadGridTag(MultipartRequest req, String param)
   */
  public static List<BbFile> getAddToCSLinkListForCSUploadGridTag(MultipartRequest req, String param, String namespace) {
    ArrayList<BbFile> fileList = new ArrayList<BbFile>();
    Resource fse;
    String name = StringUtil.valueOf(namespace, "") + param;
    BbFile entry;
    // The single un-indexed path parameter is added first, without a duplicate check, before the
    // numbered rows.
    String filePath = req.getParameter(FormFileInputUtil.getFilePathParameterName(name));
    if (StringUtil.notEmpty(filePath)) {
      fse = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(filePath);
      if (fse.isValidEntry() == false) {
        LogServiceFactory.getInstance().logWarning("Could not find entry:" + filePath);
      } else {
        long fileSizeFromCS = fse.getFileSize();
        entry = new BbFile(filePath, fse.getBaseName(), fileSizeFromCS);
        fileList.add(entry);
      }
    }

    String cnt = (String)req.getParameter(name + ".row");
    if (StringUtil.isEmpty(cnt)) {
      return fileList;
    }
    // The row count must be an integer string; anything else throws NumberFormatException out of
    // this method.
    int rowCnt = Integer.parseInt(cnt);
    List<String> posOfFilesToBeRemoved = getRemoveFilter(req, name);
    // Rows run from 0 to rowCnt - 1, and the file path for row n is read from the path parameter
    // name suffixed with ":n".
    for (int index = 0; index < rowCnt; index++) {
      // if the row is marked for removal then we leave it out.
      if (posOfFilesToBeRemoved.contains(String.valueOf(index))) {
        continue;
      }

      // If the row has a file path, add that file unless it is already in the list;
      // otherwise fall back to the hidden fields.
      filePath = req.getParameter(FormFileInputUtil.getFilePathParameterName(name) + ":" + index);
      if (StringUtil.notEmpty(filePath)) {
        fse = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(filePath);
        if (fse.isValidEntry() == false) {
          LogServiceFactory.getInstance().logWarning("Could not find entry:" + filePath);
        } else {
          long fileSizeFromCS = fse.getFileSize();
          entry = new BbFile(filePath, fse.getBaseName(), fileSizeFromCS);
          if (!fileList.contains(entry)) {
            fileList.add(entry);
          }
        }
      }
      else {
        String[] values = req.getParameterValues("hidden.csnm");
        if (values != null) {
          for (String value : values) {
            fse = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().getDocument(value);
            if (fse.isValidEntry() == false) {
              LogServiceFactory.getInstance().logWarning("Could not find entry:" + value);
            } else {
              BbFile fileEntry = new BbFile(value, fse.getBaseName());
              if (!fileList.contains(fileEntry)) {
                fileList.add(fileEntry);
              }
            }
          }
        }
      }

    }
    return fileList;
  }

  private static List<String> getRemoveFilter(MultipartRequest req, String param) {
    String paramName = "remove." + param + ".ckbox";
    String[] values = req.getParameterValues(paramName);

    ArrayList<String> idList = new ArrayList<String>();

    if (values != null) {

      for (int cnt = 0; cnt < values.length; cnt++) {
        // Only values of the form "row.N" are kept, and their N is returned as a string so it can
        // be compared with String.valueOf(index).
        if (values[cnt].startsWith("row.")) {
          String pos = values[cnt].substring("row.".length());
          idList.add(pos);
        }
      }
    }
    return idList;
  }

  private static List<Id> getAddToList(MultipartRequest req, String param, Container container, DataType dType)
      throws PersistenceException {
    String paramName = "hidden." + param + ".ckbox";
    String value = req.getParameter(param + "_input");
    String[] values = req.getParameterValues(paramName);

    ArrayList<Id> idList = new ArrayList<Id>();

    boolean bAdd = true;
    // Every checked hidden value becomes an id; the free-text input is appended only when it is
    // non-empty and not already among them, which prevents a duplicate entry.
    if (values != null) {
      for (String value2 : values) {
        idList.add(container.generateId(dType, value2));

        if (StringUtil.isEqual(value, value2)) {
          bAdd = false;
        }
      }
    }

    // For example, hidden values "a","b" with input "b" give [a, b]; with input "c" they give [a,
    // b, c].
    if (bAdd && StringUtil.notEmpty(value)) {
      idList.add(container.generateId(dType, value));
    }

    return idList;
  }

  public static List<Id> getAddToList(MultipartRequest req, String param, DataType dType) throws PersistenceException {
    return getAddToList(req, param, DatabaseContainer.getDefaultInstance(), dType);
  }

  /**
   * Namespaced-version of the method: getAddToList(MultipartRequest req, String param, DataType dType)
   */
  public static List<Id> getAddToList(MultipartRequest req, String param, DataType dType, String namespace)
      throws PersistenceException {
    String name = StringUtil.valueOf(namespace, "") + param;
    return getAddToList(req, name, DatabaseContainer.getDefaultInstance(), dType);
  }

  /**
   * Retrieve list of relationship of ids which should be attached when
   * a relationship is modeled based on a string id. It is the responsibility of the developer
   * to ensure that the string id served by the relationship is either an XmlId or db Id.
   *
   * @return list of relationship objects
   */
  public static List<Id> getAddToListForTypedIdString(MultipartRequest req, RelationshipAttributeDefinition rel)
      throws PersistenceException {
    return getAddToListForTypedIdString(req, rel, null);
  }

  /**
   * Namespaced-version of the method: getAddToListForTypedIdString(MultipartRequest req,
   * RelationshipAttributeDefinition rel)
   */
  public static List<Id> getAddToListForTypedIdString(MultipartRequest req, RelationshipAttributeDefinition rel,
      String namespace) throws PersistenceException {
    String name = StringUtil.valueOf(namespace, "") + rel.getName();
    String paramName = "hidden." + name + ".ckbox";
    String[] values = req.getParameterValues(paramName);

    ArrayList<Id> idList = new ArrayList<Id>();

    if (values != null) {

      for (String value : values) {
        idList.add(PersistUtil.generateId(value));
      }
    }

    return idList;
  }

  /**
   * Retrieve list of relationship of ids which should be removed when
   * a relationship is modeled based on a string id. It is the responsibility of the developer
   * to ensure that the string id served by the relationship is either an XmlId or db Id.
   *
   * @return list of relationship objects
   */
  public static List<Id> getRemoveListForTypedIdString(MultipartRequest req, RelationshipAttributeDefinition rel)
      throws PersistenceException {
    return getRemoveListForTypedIdString(req, rel, null);
  }

  /**
   * Namespaced-version of the method: getRemoveListForTypedIdString(MultipartRequest req,
   * RelationshipAttributeDefinition rel)
   */
  public static List<Id> getRemoveListForTypedIdString(MultipartRequest req, RelationshipAttributeDefinition rel, String namespace)
      throws PersistenceException {
    String name = StringUtil.valueOf(namespace, "") + rel.getName();
    String paramName = "remove." + name + ".ckbox";
    String[] values = req.getParameterValues(paramName);

    ArrayList<Id> idList = new ArrayList<Id>();

    if (values != null) {

      for (String value : values) {
        // Values starting with "row." name rows of newly added files rather than existing ids, so
        // they are skipped here; the same rule holds in the other remove lists below.
        if (!value.startsWith("row.")) {
          idList.add(PersistUtil.generateId(value));
        }
      }
    }

    return idList;
  }

  /**
   * Retrieve list of relationship of ids. It is the responsibility of the calling method to ensure that
   * RelationShip object and string parameter should match each other in terms of their namespaced value.
   * <p>
   * e.g. Given relObj would be namespacedRelObj and relName would be namespaced attribute name.
   */
  public static List<Id> getRemoveList(MultipartRequest req, Relationship<?, ?, ?> relObj, String relName,
      String namespace) throws PersistenceException {
    String name = StringUtil.valueOf(namespace, "") + relName;
    DataType dType = relObj.getRelationDataType();
    String paramName = "remove." + name + ".ckbox";
    String[] values = req.getParameterValues(paramName);

    ArrayList<Id> idList = new ArrayList<Id>();

    Container container = null;

    RelationshipAnnotation annot = relObj.getClass().getAnnotation(RelationshipAnnotation.class);

    if (annot != null && annot.isXmlId()) {
      container = XmlContainer.getDefaultInstance();
    } else {
      container = DatabaseContainer.getDefaultInstance();
    }

    if (values != null) {
      for (String value : values) {
        if (!value.startsWith("row.")) {
          idList.add(container.generateId(dType, value));
        }
      }
    }
    return idList;
  }

  /**
   * This method is used to obtain the list of already attached files marked for removal
   */
  public static List<Id> getRemoveList(MultipartRequest req, String param, DataType dType) throws PersistenceException {
    List<Id> idList = new ArrayList<Id>();
    FilePickerRequestHelper filePicker = new FilePickerRequestHelper(param, req);
    int numFiles = filePicker.getAttachmentCount();
    for (int i = 0; i < numFiles; ++i) {
      switch (filePicker.getAttachmentType(i)) {
        // NOTE: The list of ids to be removed should come from the
        // existing set of the attachments
        case ATTACHED_CONTENT_SYSTEM:
        case ATTACHED_LOCAL:
          if (filePicker.isAttachmentMarkedForRemoval(i)) {
            Id removedFileId = Id.generateId(dType, filePicker.getAttachmentIdExternalString(i));
            idList.add(removedFileId);
          }
          break;
        default:
          break;
      }
    }
    return idList;
  }

  /**
   * Given a param, returns the ids of the files checked to be removed. The method
   * is used by those that involve standard workflow ( content system integration )
   */
  public static List<Id> getCSWkflwFilesRemoveList(MultipartRequest req, String param, DataType dType)
      throws PersistenceException {
    String paramNm = "remove." + param + ".ckbox";
    String[] values = req.getParameterValues(paramNm);
    ArrayList<Id> idList = new ArrayList<Id>();
    if (values != null) {
      for (String value : values) {
        if (!value.startsWith("row.")) {
          Id removedFileId = Id.generateId(dType, value);
          idList.add(removedFileId);
        }
      }
    }
    return idList;
  }

  /**
   * Get list of uids to be removed: the values of the checked remove checkboxes,
   * excluding those that refer to rows.
   */
  public static List<String> getCSUidRemoveList(MultipartRequest req, String param) {
    String paramNm = "remove." + param + ".ckbox";
    String[] values = req.getParameterValues(paramNm);
    ArrayList<String> idList = new ArrayList<String>();
    if (values != null) {
      for (String value : values) {
        if (!value.startsWith("row.")) {
          idList.add(value);
        }
      }
    }
    return idList;
  }

  /**
   * Given a param, gets the Xythos ids of the files that were marked to be given read permissions.
   */
  public static List<String> getReadPermissionList(MultipartRequest req, String param) {
    return getPermissionCheckboxList(param + ".readperm.ckbox", req, param);
  }

  /**
   * Given a param, gets the Xythos ids of the files that were marked to be given write permissions.
   */
  public static List<String> getWritePermissionList(MultipartRequest req, String param) {
    return getPermissionCheckboxList(param + ".writeperm.ckbox", req, param);
  }

  /**
   * Given a param, gets the Xythos ids of the files that were marked to be given manage permissions.
   */
  public static List<String> getManagePermissionList(MultipartRequest req, String param) {
    return getPermissionCheckboxList(param + ".manageperm.ckbox", req, param);
  }

  /**
   * Given a param, gets the Xythos ids of the files that were marked to be given delete permissions.
   */
  public static List<String> getDeletePermissionList(MultipartRequest req, String param) {
    return getPermissionCheckboxList(param + ".deleteperm.ckbox", req, param);
  }

  /***
   * Retrieves a list of Xythos Ids from the checkbox parameter. Constructed URLs are taken as is;
   * other values name a row whose file path parameter holds the id.
   ***/
  private static List<String> getPermissionCheckboxList(String parameterNm, MultipartRequest req, String param) {
    String[] values = req.getParameterValues(parameterNm);
    ArrayList<String> idList = new ArrayList<String>();

    if (values != null) {
      for (String value : values) {
        if (ResourceUtil.isConstructedURL(value)) {
          idList.add(value);
        } else {
          // The text after the last dot is the row index; for example "x.row.3" reads the path
          // parameter suffixed with ":3". A missing parameter adds null to the list.
          String idString = value.substring(value.lastIndexOf(".") + 1);
          String xythosIdString = req.getParameter(FormFileInputUtil.getFilePathParameterName(param) + ":" + idString);
          idList.add(xythosIdString);
        }
      }
    }
    return idList;
  }

  public static List<Id> getHiddenCSAttachments(MultipartRequest req, DataType dataType) throws PersistenceException {
    String[] values = req.getParameterValues("hidden.xid");
    List<Id> idList = new ArrayList<Id>();

    if (values != null) {
      for (String value : values) {
        // The cast assumes the database container yields PkId values for this data type.
        PkId fileId = (PkId) DatabaseContainer.getDefaultInstance().generateId(dataType, value);
        idList.add(fileId);
      }
    }

    return idList;
  }

  private static FormattedText getEncodedFormattedText(String name, MultipartRequest req, boolean filterAllContexts) {
    Context ctx = ContextManagerFactory.getInstance().getContext();
    String hostName = ctx.getHostName();
    // A context without a course would fail here, since the course id is dereferenced without a
    // check.
    String courseId = ctx.getCourseId().toExternalString();

    FormattedText unencodedTxt = WysiwygText.getFormattedText(name, req);
    WysiwygText wt = new WysiwygText(unencodedTxt, null, hostName, courseId);

    // The first argument is passed as true on every call from this class.
    return wt.getEncodedFormattedText(true, filterAllContexts);
  }

}
