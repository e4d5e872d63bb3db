package blackboard.servlet.data.ngui;

import blackboard.platform.tagging.Tag;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is going to be used to hold Tag information in a specific UI data
 * format.
 */
public class TagData implements Comparable<TagData> {

  private String _onClickUrl;
  private String _value;
  private String _id;
  private BigDecimal _weight;
  private String _fontSize;

  public String getId() {
    return _id;
  }

  public void setId(String id) {
    _id = id;
  }

  public TagData(String value) {
    this._value = value;
    this._id = null;
    this._onClickUrl = null;
    this._weight = BigDecimal.ZERO;
  }

  public TagData(String value, String id) {
    this._value = value;
    this._id = id;
    this._onClickUrl = null;
    this._weight = BigDecimal.ZERO;
  }
  /**
   * @param id
   * @param onClickUrl
   * @param value
   */
  public TagData(String id, String value, String onClickUrl) {
    this._id = id;
    this._value = value;
    this._onClickUrl = onClickUrl;
    this._weight = BigDecimal.ZERO;
  }

  /**
   * Constructor to create a tag data with a Double
   * @param id
   * @param onClickUrl
   * @param value
   * @param weight
   * @deprecated use constructor that takes BigDecimal instead
   */
  @Deprecated
  public TagData(String id, String value, String onClickUrl, Double weight) {
    // A null Double stays null rather than turning into zero.
    this(id, value, onClickUrl, weight == null ? null : BigDecimal.valueOf(weight));
  }

  /**
   * Constructor to create a tag data with a BigDecimal
   * @param id
   * @param onClickUrl
   * @param value
   * @param weight
   */
  public TagData(String id, String value, String onClickUrl, BigDecimal weight) {
    this._id = id;
    this._onClickUrl = onClickUrl;
    this._value = value;
    this._weight = weight; 
  }

  /**
   * @return the onClickUrl
   */
  public String getOnClickUrl() {
    return _onClickUrl;
  }

  /**
   * @return the value
   */
  public String getValue() {
    return _value;
  }

  /**
   * Sets the tag value.
   *
   * @param value
   *          the tag value to set
   */
  public void setValue(String value) {
    _value = value;
  }

  /**
   * @param onClickUrl
   *          the onClickUrl to set
   */
  public void setOnClickUrl(String onClickUrl) {
    this._onClickUrl = onClickUrl;
  }

  /**
   * @return the weight
   * @deprecated use getWeightBigDecimal() instead
   */
  @Deprecated
  public Double getWeight() {
    BigDecimal w = getWeightBigDecimal();
    return w == null ? null : w.doubleValue();
  }

  /**
   * @return the weight
   */
  public BigDecimal getWeightBigDecimal() {
    return _weight;
  }

  /**
   * @return the fontSize
   */
  public String getFontSize() {
    return _fontSize;
  }

  /**
   * @param fontSize
   *          the fontSize to set
   */
  public void setFontSize(String fontSize) {
    this._fontSize = fontSize;
  }

  /**
   * @param weight
   *          the weight to set
   * @deprecated use setWeight(BigDecimal weight) instead.
   */
  @Deprecated
  public void setWeight(Double weight) {
    setWeight(weight == null ? null : BigDecimal.valueOf(weight));
  }

  /**
   * @param weight
   *          the weight to set
   */
  public void setWeight(BigDecimal weight) {
    _weight = weight;
  }


  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof TagData) {
      // Equality looks only at the value; this throws NullPointerException when this value is
      // null.
      return getValue().equals(((TagData) obj).getValue());
    }

    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Hashes only the value, matching equals, so id, weight and URL play no part.
    result = prime * result + ((_value == null) ? 0 : _value.hashCode());
    return result;
  }

  /**
   * This method converts the platform tag objects to list of TagData objects
   * used by this data class
   *
   * @param tags
   * @return an empty list if the tags is null.
   */
  public final static List<TagData> convertTagToTagData(List<Tag> tags) {
    // A null input yields a new empty list rather than null.
    List<TagData> tagDataList = new ArrayList<TagData>();

    if (tags == null) {
      return tagDataList;

    }

    for (Tag tag : tags) {
      // Only the value is carried over; id, URL and weight are left at their defaults, with weight
      // zero.
      TagData dataTag = new TagData(tag.getValue());
      tagDataList.add(dataTag);
    }

    // The result is sorted by value, e.g. "b","a" becomes "a","b"; a null value throws here.
    Collections.sort(tagDataList, new Comparator<TagData>() {
      @Override
      public int compare(TagData tag1, TagData tag2) {
        return tag1.getValue().compareTo(tag2.getValue());
      }
    });

    return tagDataList;
  }

  /**
   * This method converts the TagData used tag objects to list of platform Tag objects
   *
   * @param tags
   * @return an empty list if the tags is null.
   */
  public final static List<Tag> convertTagDataToTag(List<TagData> tags) {
    List<Tag> tagList = new ArrayList<Tag>();

    if (tags == null) {
      return tagList;
    }

    for (TagData tagData : tags) {
      Tag tag = new Tag(tagData.getValue());
      tagList.add(tag);
    }

    return tagList;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(TagData o) {
    return getValue().compareTo(o.getValue());
  }

  /**
   * @return the sqdweight
   * @deprecated use getSqdWeightBigDecimal() instead.
   */
  @Deprecated
  public Double getSqdWeight() {
    BigDecimal sq = getSqdWeightBigDecimal();
    // This deprecated form turns a null result into 0.0.
    return sq == null ? 0d : sq.doubleValue();
  }

  /**
   * Gets the squared weight for a tag data.
   * 
   * @return the sqdweight
   */
  public BigDecimal getSqdWeightBigDecimal() {
    // A null weight gives zero; a weight of 1.5 gives 2.25.
    if (_weight != null) {
      return _weight.multiply(_weight);
    } else {
      return BigDecimal.ZERO;
    }
  }
}
