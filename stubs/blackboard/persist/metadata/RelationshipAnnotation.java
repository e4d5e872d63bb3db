package blackboard.persist.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the platform's RelationshipAnnotation: marks a relationship class whose related
 * entities are files or are named by XML ids.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RelationshipAnnotation
{
  /** @return whether the related entities are files */
  boolean isFileRelationship() default false;

  /** @return whether the related entities are named by XML ids */
  boolean isXmlId() default false;
}
