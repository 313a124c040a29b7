package com.intellij.database.util;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Qualified names of model objects.
 */
public class QNameUtil {
  private QNameUtil() {
  }

  /** The names from the outermost named parent down to the object, joined by dots. */
  @NotNull
  public static String getQualifiedName(@NotNull DasObject o) {
    StringBuilder sb = new StringBuilder();
    // The walk stops at a null parent or at a NONE-kind object, and the NONE-kind object's name is
    // left out.
    for (DasObject cur = o; cur != null && cur.getKind() != ObjectKind.NONE; cur = cur.getDbParent()) {
      String name = cur.getName();
      // Unnamed levels are skipped, so they add no empty part and no double dot.
      if (name == null || name.isEmpty()) continue;
      // The walk goes upwards, so each name is put in front: table t in schema s of database d
      // gives "d.s.t".
      if (sb.length() > 0) sb.insert(0, '.');
      sb.insert(0, name);
    }
    return sb.toString();
  }

  /** Encodes names as parts of qualified names, and back. */
  public interface Namer {
    @NotNull
    String encode(@NotNull String name);

    @NotNull
    String decode(@NotNull String part);
  }

  /** The non-empty names among catalog, schema and name joined by dots: ("db", null, "*") gives "db.*". */
  @NotNull
  public static String getQualifiedName(@Nullable String catalog, @Nullable String schema, @Nullable String name) {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[]{catalog, schema, name}) {
      if (part == null || part.isEmpty()) continue;
      if (sb.length() > 0) sb.append('.');
      sb.append(part);
    }
    return sb.toString();
  }

  /** The qualified name with each part encoded. */
  @NotNull
  public static String getQualifiedName(@NotNull DasObject o, @NotNull Namer namer) {
    StringBuilder sb = new StringBuilder();
    for (DasObject cur = o; cur != null && cur.getKind() != ObjectKind.NONE; cur = cur.getDbParent()) {
      String name = cur.getName();
      if (name == null || name.isEmpty()) continue;
      if (sb.length() > 0) sb.insert(0, '.');
      // Encoding keeps dots inside names from reading as separators.
      sb.insert(0, namer.encode(name));
    }
    return sb.toString();
  }

  /** The first object of that name. */
  @Nullable
  public static <T extends DasObject> T findByName(@Nullable String name, @NotNull Iterable<? extends T> objects) {
    for (T o : objects) {
      // The match is exact and case-sensitive; the first object in iteration order wins.
      if (o.getName().equals(name)) return o;
    }
    return null;
  }

  /** The objects of the model whose qualified name (parts encoded by the namer) is the given one. */
  @NotNull
  public static <T extends DasObject> JBIterable<T> findByQName(@NotNull DasModel model, @NotNull final String qName, @NotNull final Namer namer) {
    // Every call builds the qualified name of every object in the model.
    return model.traverser().traverse().filter(new Condition<DasObject>() {
      @Override
      public boolean value(DasObject o) {
        return qName.equals(getQualifiedName(o, namer));
      }
    }).transform(new Function<DasObject, T>() {
      @SuppressWarnings("unchecked")
      @Override
      public T fun(DasObject o) {
        // The cast is unchecked; a wrong T only fails where the caller uses the element.
        return (T)o;
      }
    });
  }

  /** Whether the name was made up by the loader for an object the database gave none (#FAKE_...). */
  public static boolean isFakeName(@Nullable String name) {
    return name != null && name.startsWith("#FAKE_");
  }
}
