// Stand-in for the host IDE platform: part of the "introspect" job: runs the introspector of the URL's database family and prints the model.
package com.intellij.ide.plugins;

import com.intellij.dbm.common.DBIntrospector;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.IntrospectionOptions;
import com.intellij.dbm.mssql.MsIntrospector;
import com.intellij.dbm.mysql.MysqlIntrospector;
import com.intellij.dbm.oracle.OraIntrospector;
import com.intellij.dbm.sybase.SybaseIntrospector;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.util.containers.MultiMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.exceptions.DBException;

/**
 * introspect JDBC-URL USER PASSWORD [SCHEMAS] [--sources] [--refresh]: reads the database with the
 * introspector of the URL's family (jdbc:oracle:, jdbc:sybase:, jdbc:sqlserver:, else MySQL).
 * SCHEMAS is a comma-separated list of schema names (of the current database), "*" for all, "@"
 * (the default) for the current one; --sources also reads the sources of views, routines and
 * triggers; --refresh reads the database again into the same model each time a line comes on the
 * standard input (incrementally where the introspector can). Prints the model as an indented tree
 * and the introspector's progress on the standard error; on a database error prints the driver's
 * message and exits with 1.
 */
public class IntrospectJob {
  public static void run(String[] args) {
    if (args.length < 3) {
      System.err.println("usage: introspect JDBC-URL USER PASSWORD [SCHEMAS] [--sources] [--refresh]");
      System.exit(2);
    }
    Properties properties = new Properties();
    properties.setProperty("user", args[1]);
    properties.setProperty("password", args[2]);
    DBFacade facade = new DBFacade(args[0], properties);
    try {
      List<String> options = Arrays.asList(args);
      boolean sources = options.contains("--sources");
      String schemas = args.length > 3 && !args[3].startsWith("--") ? args[3] : "@";
      DbmModel<?> model = introspect(args[0], facade, schemas, sources, null);
      print(model, System.out);
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      while (options.contains("--refresh")) {
        System.err.println("(a line on the input: introspect again; end of input: stop)");
        if (in.readLine() == null) break;
        model = introspect(args[0], facade, schemas, sources, model);
        print(model, System.out);
      }
    }
    catch (DBException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
    catch (IOException e) {
      System.err.println(e.getMessage());
    }
    finally {
      facade.disconnect();
    }
  }

  /** The introspector of the URL's database family. */
  public static DBIntrospector introspectorFor(String url, DBFacade facade) {
    if (url.startsWith("jdbc:oracle:")) return new OraIntrospector(facade);
    if (url.startsWith("jdbc:sybase:") || url.startsWith("jdbc:jtds:sybase:")) return new SybaseIntrospector(facade);
    if (url.startsWith("jdbc:sqlserver:") || url.startsWith("jdbc:jtds:sqlserver:")) return new MsIntrospector(facade);
    if (url.startsWith("jdbc:mysql:") || url.startsWith("jdbc:mariadb:")) return new MysqlIntrospector(facade);
    throw new IllegalArgumentException("No introspector for " + url);
  }

  /**
   * Reads the schemas into a new model, or into the previous one (incrementally). MySQL's schemas
   * are the keys of the scope; the other families take them as the schemas of the current database.
   */
  public static DbmModel<?> introspect(String url, DBFacade facade, String schemas, boolean withSources, DbmModel<?> previous) {
    List<String> names = Arrays.asList(schemas.split("\\s*,\\s*"));
    MultiMap<String, String> scope = new MultiMap<>();
    DBIntrospector introspector = introspectorFor(url, facade);
    if (introspector instanceof MysqlIntrospector) {
      for (String name : names) scope.putValues(name, Collections.singletonList("*"));
    }
    else {
      scope.putValues("@", names);
    }
    facade.connect();
    introspector.init(previous);
    introspector.setOptions(new IntrospectionOptions(previous != null, withSources, scope));
    introspector.setProgressIndicator(new DumbProgressIndicator() {
      private String myText;

      @Override
      public void setText(String text) {
        if (!text.equals(myText)) System.err.println(myText = text);
      }
    });
    introspector.introspect();
    return introspector.getModel();
  }

  public static void print(DbmModel<?> model, PrintStream out) {
    Family<? extends DbmObject> roots = model instanceof DbmMultiDatabaseModel ? ((DbmMultiDatabaseModel<?, ?>)model).databases() : model.schemas();
    for (DbmObject root : roots) print(root, "", out);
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
}
