package blackboard.servlet.tags;

import blackboard.platform.BbServiceManager;
import blackboard.servlet.data.treenav.DefaultTreeNode;
import blackboard.servlet.data.treenav.TreeNode;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Body-less tag that turns a collection of beans into TreeNode trees. The attributes name the bean
 * properties to read, and each resulting root is handed to the enclosing TreeNavTag.
 */
public class TreeNodesTag extends SimpleTagSupport
{
    
    /** Qualified tag name for log messages and errors */
    public static final String TAG_NAME = TreeNodesTag.class.getSimpleName();
    
    /**
     * An unset sort type, Input and None all keep the order in which nodes were added.
     */
    public static enum SortType { 
        Input, 
        Name, 
        Label, 
        Property,
        
        /**
         * Skips sorting entirely. Results in the same behavior as Input.
         */
        None
    }
    
    private static final Class[] EMPTY_CLASS_ARRAY     = new Class[0];
    private static final Object[] EMPTY_OBJECT_ARRAY   = new Object[0];
    
    /**
     * Names are never null here, because every handler rejects a null name.
     */
    private static final Comparator<TreeNode> NAME_COMPARATOR = new Comparator<TreeNode>()
    {
        public int compare(TreeNode a, TreeNode b)
        {
            return a.getName().compareTo(b.getName());
        }
    };
    
    /**
     * Labels are read from a bean property, so every label must be non-null when sorting by label.
     */
    private static final Comparator<TreeNode> LABEL_COMPARATOR = new Comparator<TreeNode>()
    {
        public int compare(TreeNode a, TreeNode b)
        {
            return a.getLabel().compareTo(b.getLabel());
        }
    };
    
    /// P R O P E R T I E S
    
    private Collection _collection;
    private String _impl;
    private String _name;
    private String _label;
    private String _iconUrl;
    private String _link;
    private String _target;
    private String _toolTip;
    private String _var;
    private String _scope;
    private String _parentName;
    private String _childObjects;
    private String _childNames;
    private String _attributes;
    private String _sortProperty;
    private SortType _sortType;
    
    private ObjectHandler _parentNameObjectHandler = new ParentNameObjectHandler();
    private ObjectHandler _childNamesObjectHandler = new ChildNamesObjectHandler();
    private ObjectHandler _childObjectsObjectHandler = new ChildObjectsObjectHandler();
    
    /**
     * @param value the property holding a map whose entries are copied into the TreeNode
     * attributes map.
     */
    public void setAttributes(String value)
    {
        // Each property-name setter trims its value and rejects null or blank values when the
        // attribute is set, rather than failing later on an empty property name.
        if (value == null || (value = value.trim()).length() <= 0) 
            throw new IllegalArgumentException("attributes");
        _attributes = value;
    }
    
    /**
     * @param value the property holding the name of the parent node
     */
    public void setParentName(String value)
    {
        if (value == null || (value = value.trim()).length() <= 0) 
            throw new IllegalArgumentException("parentName");
        _parentName = value;
    }
    
    /**
     * @param value property string for property on objects that refers to child objects
     */
    public void setChildObjects(String value)
    {
        if (value == null || (value = value.trim()).length() <= 0)
            throw new IllegalArgumentException("childObjects");
        _childObjects = value;
    }
    
    /**
     * @param value property string for property on objects that refers to child names
     */
    public void setChildNames(String value)
    {
        if (value == null || (value = value.trim()).length() <= 0)
            throw new IllegalArgumentException("childNames");
        _childNames = value;
    }
    
    /**
     * @param collection the collection to aggregate. May be empty or null.
     */
    public void setCollection(Collection collection) 
    {
        // A null collection becomes an empty list. Empty input then fails in makeTrees with "at
        // least one root".
        _collection = collection == null ? Collections.EMPTY_LIST : collection;
    }

  /**
   * @param value the property holding the URL of the node's icon.
   */
  public void setIconUrl(String value) 
  {
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("iconUrl");
      _iconUrl = value;
  }
  
  /**
   * @param value the optional fully qualified class name of type TreeNode to use for the nodes
   */
  public void setImpl(String value)
  {
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("impl");
      _impl = value;
  }
  
  /**
   * @param value the property holding the label to display in the tree.
   */
  public void setLabel(String value)
  { 
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("label");
      _label = value;
  }
  
  /**
   * @param value the property holding the URL or onclick javascript for this node.
   */
  public void setLink(String value)
  { 
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("link");
        _link = value;
  }
  
  /**
   * @param value the property holding the name of the node (non-localized identifier)
   */
  public void setName(String value)
  { 
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("name");
      _name = value;
  }
  
  /**
   * @param value the property holding the integer scope of the var attribute.
   */
  public void setScope(String value)
  {
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("scope");
      _scope = value;
  }
  
  /**
   * @param value the property holding the optional target frame for the tree node.
   */
  public void setTarget(String value)
  { 
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("target");
      _target = value;
  }

  /**
   * @param value the property holding the text to add to the node as a tool tip.
   */
  public void setToolTip(String value)
  { 
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("toolTip");
      _toolTip = value;
  }

  /**
   * @param value the property holding the attribute name under which the TreeNode is exported.
   */
  public void setVar(String value)
  { 
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("var");
      _var = value;
  }
  
  /**
   * @param value the name of the SortType to sort by.
   */
  public void setSortType(String value)
  {
      // valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
      // NullPointerException for null.
      _sortType = SortType.valueOf(value);
  }
  
  /**
   * @param value the name of the property to use when sorting, only used
   * when sorting by property value.
   */
  public void setSortProperty(String value)
  {
      if (value == null || (value = value.trim()).length() <= 0)
          throw new IllegalArgumentException("sortProperty");
      _sortProperty = value;
  }

  @Override
  public void doTag() throws JspException, IOException
  {
      if (_name == null) {
          throw new IllegalArgumentException("name");
      }
      else if (_parentName == null && _childNames == null && _childObjects == null) {
          throw new IllegalArgumentException("one of " + "parentName, childNames and childObjects attributes " + "must be specified");
      }
      
      // Without a label attribute, labels are read from the same property as names.
      if (_label == null) {
          _label = _name;
      }
      
      if (_sortType == SortType.Property && _sortProperty == null) {
          throw new IllegalArgumentException("sortProperty must be set when sorting " + "by property");
      }

      try  {
        TreeNavTag treeNav = (TreeNavTag)findAncestorWithClass(this, TreeNavTag.class);
        
        if(null == treeNav)
            throw new JspException(TAG_NAME + " must be nested within a " + TreeNavTag.TAG_NAME);
        
        // Each root is passed on in turn, and TreeNavTag keeps only the last one.
        for (TreeNode rootNode : makeTrees()) {
            treeNav.setRootItem(rootNode);
        }
      }
      catch (JspException e) {
          // JspExceptions pass through unchanged. Anything else is logged and wrapped, with the
          // impl class name (null when not given) as the message.
          throw e;
      }
      catch (Exception e) {
          BbServiceManager.getLogService().logError(_impl, e);
          throw new JspException(_impl, e);
      }
  }
  
  /**
   * Method that actually does most of the work to convert the objects into trees. Basically:
   * 
   * <ul>
   * <li>setup tree node class and accessible constructor</li>
   * <li>setup object handler</li>
   * <li>for each object in collection add object to handler</li>
   * <li>call getTrees() on handler which will resolve trees and sort if necessary</li>
   * <li>check that at least one root is found</li>
   * </ul>
   * 
   * @return the trees derived from collection using the specified tag attributes.
   * @throws Exception problems resolving children, sorting types, etc.
   */
  private List<TreeNode> makeTrees() throws Exception
  {
      Class impl;
      if (_impl == null) {
          impl = DefaultTreeNode.class;
      }
      else {
          // The impl class must implement TreeNode and have an accessible public no-argument
          // constructor.
          impl = Class.forName(_impl);
          if (!TreeNode.class.isAssignableFrom(impl)) {
              throw new IllegalArgumentException("impl=" + _impl);
          }
      }
      
      // Returns null when no accessible public no-argument constructor exists.
      Constructor constructor = ConstructorUtils.getAccessibleConstructor(impl, EMPTY_CLASS_ARRAY);
      if (constructor == null) {
          throw new IllegalArgumentException("impl=" + impl.getSimpleName());
      }
      
      ObjectHandler handler;
      if (_parentName != null) {
          handler = _parentNameObjectHandler;
      }
      else if (_childNames != null) {
          handler = _childNamesObjectHandler;
      }
      else {
          handler = _childObjectsObjectHandler;
      }
      // Handlers are fields of this tag, so initialize must clear state left by an earlier doTag.
      handler.initialize(getJspContext(), constructor);
      
      for (Object object : _collection) {
          handler.addObject(object);
      }
      
      List<TreeNode> trees = handler.getTrees();  
      // This also fails when every node ends up as a child, for example when child names form a
      // cycle.
      if (trees.size() <= 0) {
          throw new UnsupportedOperationException("must have at least one root node " + "in collection");
      }
      
      return trees;
  }
  
  /**
   * Simple comparator for comparing nodes by property value. Used for sorting
   * on property.
   */
  private static final class PropertyComparator implements Comparator<TreeNode>
  {
      private String _property;
      private Map<String, Object> _objectByName;
      
      /**
       * Nodes are compared through their source beans, looked up by node name. The map is filled
       * only when sorting by property.
       */
      private PropertyComparator(Map<String, Object> objectByName, String property) {
          _property = property;
          _objectByName = objectByName;
      }
      
      public int compare(TreeNode a, TreeNode b)
      {
          try
          {
              // BeanUtils returns the values as strings, so numbers sort as text: "10" sorts
              // before "9".
              String propertyA = BeanUtils.getProperty(_objectByName.get(a.getName()), _property);
              String propertyB = BeanUtils.getProperty(_objectByName.get(b.getName()), _property);
              
              // Null values sort before non-null ones.
              if (propertyA != null) {
                  if (propertyB != null) {
                      return propertyA.compareTo(propertyB);
                  }
                  else {
                      return 1;
                  }
              }
              else if (propertyB != null) {
                  return -1;
              }
              return 0;
          }
          catch (Exception e) {
              // Any failure reading a property makes the two nodes compare as equal.
              return 0;
          }
      }
  }
  
  /**
   * Abstract class for strategy used to handled various ways we can figure 
   * out information about parents and children.
   */
  private abstract class ObjectHandler
  {
      protected JspContext _jspContext;
      protected Constructor _constructor;
      protected boolean _finalized;
      protected boolean _sortingByProperty;
      
      protected List<TreeNode> _rootNodes = new ArrayList<TreeNode>();
      protected Map<String, TreeNode> _nodesByName = new HashMap<String, TreeNode>();
      protected Map<String, Object> _objectsByName = new HashMap<String, Object>();
      
      protected void initialize(JspContext jspContext, Constructor constructor)
      {
          _jspContext = jspContext;
          _constructor = constructor;
          _finalized = false;
          // Fixed here so addObject knows whether to keep source beans for PropertyComparator.
          _sortingByProperty = _sortType == SortType.Property;
          
          _rootNodes.clear();
          _nodesByName.clear();
          _objectsByName.clear();
      }
      
      /** Adds the specified object to the internal state of instance, framework calls this. */
      protected abstract void addObject(Object object) throws Exception;
      
      /** @return the list tree nodes from the object, framework calls this. */
      protected abstract List<TreeNode> getTrees();
      
      /**
       * Make and return a new TreeNode with the specified name and copies all the property
       * values from object.
       * 
       * @param name the name to make a node for
       * @param o the object to update node with.
       * @return a new TreeNode of type _constructor for name.
       */
      protected TreeNode makeTreeNode(String name, Object o)
          throws IllegalAccessException, InstantiationException, 
              InvocationTargetException, IllegalAccessException, NoSuchMethodException
      {
          // Label is always read. The other fields are read only when their attribute is set.
          TreeNode treeNode = (TreeNode)_constructor.newInstance(EMPTY_OBJECT_ARRAY);
          
          treeNode.setName(name);
          treeNode.setLabel(BeanUtils.getProperty(o, _label));
          
          if (_iconUrl != null) {
              treeNode.setIconUrl(BeanUtils.getProperty(o, _iconUrl));
          }
          
          if (_link != null) {
              treeNode.setLink(BeanUtils.getProperty(o, _link));
          }
          
          if (_target != null) {
              treeNode.setTarget(BeanUtils.getProperty(o, _target));
          }
          
          if (_toolTip != null) {
              treeNode.setToolTip(BeanUtils.getProperty(o, _toolTip));
          }
          
          if (_var != null) {
              // The attribute name comes from the bean's property value, not from the tag
              // attribute itself. A blank value exports nothing.
              String var = BeanUtils.getProperty(o, _var);

              if (var != null && (var = var.trim()).length() != 0) {
                  int scope = PageContext.PAGE_SCOPE;
                  if (_scope != null) {
                      // The scope property must hold an Integer; other types fail with
                      // ClassCastException. Without it the node is exported in page scope.
                      Integer i = (Integer)PropertyUtils.getProperty(o, _scope);
                      if (i != null) {
                          scope = i.intValue();
                      }
                  }
                  _jspContext.setAttribute(var, treeNode, scope);
              }
          }
          
          if (_attributes != null) {
              // The property must hold a Map with String keys. Its entries are copied onto the
              // node.
              Map attributes = (Map)PropertyUtils.getProperty(o, _attributes);
              if (attributes != null && attributes.size() != 0) {
                  for (Object eo : attributes.entrySet()) {
                      Map.Entry entry = (Map.Entry)eo;
                      treeNode.setAttribute((String)entry.getKey(), entry.getValue());
                  }
              }
          }
          
          return treeNode;
      }
      
      /**
       * Sorts the root nodes and, recursively, their children. Only done if
       * _sortType property is set to one of our sort types.
       */
      protected void sortTrees()
      {
          if (_sortType == null || _sortType == SortType.Input || _sortType == SortType.None) {
              return;
          }
          
          Comparator<TreeNode> comparator;
          switch (_sortType)
          {
          case Name:
              comparator = NAME_COMPARATOR;
              break;
          case Label:
              comparator = LABEL_COMPARATOR;
              break;
          case Property:
              comparator = new PropertyComparator(_objectsByName, _sortProperty);
              break;
          default:
              // Unreachable while every remaining enum value has a case above.
              throw new UnsupportedOperationException();
          }
          
          Collections.sort(_rootNodes, comparator);

          for (TreeNode root : _rootNodes)
              sortChildren(root, comparator);
      }
      
      /**
       * Used to recursively sort children the specified parentNode.
       */
      protected void sortChildren(TreeNode parentNode, Comparator<TreeNode> comparator)
      {
          List<TreeNode> children = parentNode.getChildren();
          
          if (children == null || children.size() <= 0) {
              return;
          }
          
          Collections.sort(children, comparator);
          
          // put the sorted children back on the parent in their new order
          children = new ArrayList<TreeNode>(children);
          parentNode.removeAllChildren();
          parentNode.addAllChildren(children);
          
          for (TreeNode child : children) {
              sortChildren(child, comparator);
          }
      }
  }
  
  /**
   * ObjectHandler subclass that assumes parent/child relationship is specified by each
   * object naming its parent.
   */
  private class ParentNameObjectHandler extends ObjectHandler
  {
      protected Map<String, List<String>> _childNamesByParentName = new HashMap<String, List<String>>();
      
      @Override
      protected void initialize(JspContext jspContext, Constructor constructor)
      {
          super.initialize(jspContext, constructor);
          _childNamesByParentName.clear();
      }

      @Override
      protected void addObject(Object object) 
          throws ClassNotFoundException, IllegalAccessException, 
              InvocationTargetException, NoSuchMethodException, 
              InstantiationException, JspException
      {
          String name = BeanUtils.getProperty(object, _name);
          
          // Node names are map keys. A null or repeated name aborts the whole tree.
          if (name == null || _nodesByName.containsKey(name)) {
              throw new UnsupportedOperationException("nodes with duplicates names are " + "not currently supported");
          }
          
          TreeNode treeNode = makeTreeNode(name, object);
          _nodesByName.put(name, treeNode);
          
          if (_sortingByProperty) {
              _objectsByName.put(name, object);
          }
          
          String parent = BeanUtils.getProperty(object, _parentName);
          // A null or blank parent makes a root. A parent name that matches no node leaves the
          // node unattached and not a root, so it is dropped.
          if (parent == null || parent.trim().length() == 0) {
              _rootNodes.add(treeNode);
          }
          else {
              if (!_childNamesByParentName.containsKey(parent)) {
                  _childNamesByParentName.put(parent, new ArrayList<String>());
              }
              _childNamesByParentName.get(parent).add(name);
          }
      }

      @Override
      protected List<TreeNode> getTrees()
      {
          if (!_finalized) {
              resolveChildren();
              sortTrees();
              _finalized = true;
          }
          
          return _rootNodes;
      }
      
      /**
       * The strategy for resolving children after all objects have been visited.
       */
      protected void resolveChildren()
      {
          // Children are attached in the order they were added under each parent, so input order
          // holds within each parent.
          for (TreeNode treeNode : _nodesByName.values()) {
              List<String> childNames = _childNamesByParentName.get(treeNode.getName());
              if (childNames != null && childNames.size() > 0) {
                  for (String childName : childNames) {
                      treeNode.addChild(_nodesByName.get(childName));
                  }
              }
          }
      }
  }
  
  /**
   * ObjectHandler that assumes that the parent/child relationship is specified by parent having
   * a collection of children.
   */
  private final class ChildNamesObjectHandler extends ParentNameObjectHandler
  {
      protected boolean _preserveInputOrder;
      protected List<String> _nodeNamesInInputOrder = new ArrayList<String>();
      
      @Override
      protected void initialize(JspContext jspContext, Constructor constructor)
      {
          super.initialize(jspContext, constructor);
          _preserveInputOrder = 
              _sortType == null || _sortType == SortType.Input || _sortType == SortType.None;
          _nodeNamesInInputOrder.clear();
      }

      @Override
      protected void addObject(Object object) 
          throws ClassNotFoundException, IllegalAccessException, 
              InvocationTargetException, NoSuchMethodException, 
              InstantiationException, JspException
      {
          // Mirrors the parent-class version, but reads child names instead of parent names.
          String name = BeanUtils.getProperty(object, _name);
          
          if (name == null || _nodesByName.containsKey(name)) {
              throw new UnsupportedOperationException("nodes with duplicates names are " + "not currently supported");
          }
          
          TreeNode treeNode = makeTreeNode(name, object);
          _nodesByName.put(name, treeNode);
          
          if (_sortingByProperty) {
              _objectsByName.put(name, object);
          }
          else if (_preserveInputOrder) {
              _nodeNamesInInputOrder.add(name);
          }
          
          // The property must hold a List of names or a String[]; other types fail with
          // ClassCastException.
          Object property = PropertyUtils.getProperty(object, _childNames);
          if (property != null) {
              if (!List.class.isAssignableFrom(property.getClass())) {
                  property = Arrays.asList((String[])property);
              }
              // Objects own their child-name lists. Objects named in no list become roots in
              // resolveRootNodes.
              _childNamesByParentName.put(name, (List)property);
          }
      }
      
      @Override
      protected List<TreeNode> getTrees()
      {
          if (!_finalized) {
              resolveChildren();
              // Must run after all objects are added, because any object can list any other as a
              // child.
              resolveRootNodes();
              sortTrees();
              _finalized = true;
          }
          
          return _rootNodes;
      }
      
      /**
       * Adds every node that is not listed as a child of another node to the root nodes.
       */
      protected void resolveRootNodes()
      {
          // Root order follows input order, unless a sort type reorders it.
          Set<String> nodesWithParent = new HashSet<String>(_nodesByName.size());
          
          for (List<String> children : _childNamesByParentName.values()) {
              nodesWithParent.addAll(children);
          }
          
          for (String name : _preserveInputOrder ? _nodeNamesInInputOrder : _nodesByName.keySet()) {
              if (!nodesWithParent.contains(name)) {
                  _rootNodes.add(_nodesByName.get(name));
              }
          }
      }
  }

  /**
   * ObjectHandler that assumes that the parent/child relationship is specified by parent having
   * a collection of child objects.
   */
  private final class ChildObjectsObjectHandler extends ObjectHandler
  {
      @Override
      protected void addObject(Object object) 
          throws ClassNotFoundException, IllegalAccessException, 
              InvocationTargetException, NoSuchMethodException, 
              InstantiationException, JspException
      {
          // Child objects are visited recursively, right after their parent. A child reached twice
          // is rejected as a duplicate name.
          String name = BeanUtils.getProperty(object, _name);
          
          if (name == null || _nodesByName.containsKey(name)) {
              throw new UnsupportedOperationException("nodes with duplicates names are " + "not currently supported");
          }
          
          TreeNode treeNode = makeTreeNode(name, object);
          _nodesByName.put(name, treeNode);
          
          if (_sortingByProperty) {
              _objectsByName.put(name, object);
          }
          
          _rootNodes.add(treeNode);
          
          Object property = PropertyUtils.getProperty(object, _childObjects);
          if (property != null) {
              if (!List.class.isAssignableFrom(property.getClass())) {
                  // The property must hold a List or an Object[]; other types fail with
                  // ClassCastException.
                  property = Arrays.asList((Object[])property);
              }
              for (Object childObject : (List)property) {
                  addObject(childObject);
                  treeNode.addChild(_rootNodes.remove(_rootNodes.size() - 1));
              }
          }
      }

      @Override
      protected List<TreeNode> getTrees()
      {
          if (!_finalized) {
              sortTrees();
              _finalized = true;
          }
          
          return _rootNodes;
      }
  }
}
