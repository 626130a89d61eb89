// Stand-in for afinal's @Table (net.tsz.afinal.annotation.sqlite.Table): the table a model is kept in.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * afinal's Table also has onCreated, SQL run once the table is made; this stub has none.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
