package blackboard.persist.metadata;

import blackboard.persist.DataType;

/**
 * Stand-in for the platform's Relationship: a link from entities of one type to entities of
 * another (the related type), kept in a link entity.
 *
 * @param <S> the source entity
 * @param <L> the link entity
 * @param <T> the related entity
 */
public class Relationship<S, L, T>
{
  private final DataType _relationDataType;

  /** @param relationDataType the type of the related entities */
  public Relationship(DataType relationDataType)
  {
    _relationDataType = relationDataType;
  }

  /** @return the type of the related entities */
  public DataType getRelationDataType()
  {
    return _relationDataType;
  }
}
