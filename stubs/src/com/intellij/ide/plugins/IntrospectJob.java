// Stand-in for the host IDE platform: part of the "introspect" job: runs the MySQL introspector and prints the model.
package com.intellij.ide.plugins;

import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.IntrospectionOptions;
import com.intellij.dbm.mysql.MysqlIntrospector;
import com.intellij.util.containers.MultiMap;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.exceptions.DBException;

/**
 * introspect JDBC-URL USER PASSWORD [SCHEMAS] [--sources]: SCHEMAS is a comma-separated list of
 * schema names, "*" for all, "@" (the default) for the current one; --sources also reads the
 * sources of views, routines and triggers. Prints the model as an indented tree; on a database
 * error prints the driver's message and exits with 1.
 */
public class IntrospectJob {
  public static void run(String[] args) {
    if (args.length < 3) {
      System.err.println("usage: introspect JDBC-URL USER PASSWORD [SCHEMAS] [--sources]");
      System.exit(2);
    }
    Properties properties = new Properties();
    properties.setProperty("user", args[1]);
    properties.setProperty("password", args[2]);
    DBFacade facade = new DBFacade(args[0], properties);
    try {
      boolean sources = Arrays.asList(args).contains("--sources");
      String schemas = args.length > 3 && !args[3].equals("--sources") ? args[3] : "@";
      print(introspect(facade, schemas, sources), System.out);
    }
    catch (DBException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
    finally {
      facade.disconnect();
    }
  }

  public static DbmModel<?> introspect(DBFacade facade, String schemas, boolean withSources) {
    MultiMap<String, String> scope = new MultiMap<>();
    for (String name : schemas.split(",")) scope.putValues(name.trim(), Collections.singletonList("*"));
    facade.connect();
    MysqlIntrospector introspector = new MysqlIntrospector(facade);
    introspector.init(null);
    introspector.setOptions(new IntrospectionOptions(false, withSources, scope));
    introspector.introspect();
    return introspector.getModel();
  }

  public static void print(DbmModel<?> model, PrintStream out) {
    for (DbmObject schema : model.schemas()) print(schema, "", out);
  }

  static void print(DbmObject object, String indent, PrintStream out) {
    String kind = object.kind().code();
    String name = object.getNameOrNull() != null ? object.getName() : object.identity(true);
    String description = object.description(true);
    StringBuilder b = new StringBuilder(indent).append(kind).append(' ').append(name);
    if (!description.isEmpty() && !description.equals(kind)) b.append(": ").append(description);
    if (object instanceof DbmForeignKey) {
      DbmObject key = ((DbmForeignKey)object).getRefKey();
      b.append(key != null ? " -> " + key.kind().code() + " " + key.parent().getName() + "." + key.getName() : " (unresolved)");
    }
    if (object.getComment() != null) b.append(" -- ").append(object.getComment());
    out.println(b);
    String source = object instanceof DbmSourceAware ? ((DbmSourceAware)object).getSourceText()
                  : object instanceof DbmTrigger ? ((DbmTrigger)object).getSourceText() : null;
    if (source != null) out.println(indent + "  source: " + source.trim().replaceAll("\\s+", " "));
    for (Family<? extends DbmObject> family : object.families()) {
      for (DbmObject child : family) print(child, indent + "  ", out);
    }
  }

  public static void main(String[] args) {
    run(args);
  }
}
