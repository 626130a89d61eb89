// Stand-in for afinal's @Id (net.tsz.afinal.annotation.sqlite.Id): the primary key field of a model.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * afinal's Id also takes a column name; this stub has none.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
