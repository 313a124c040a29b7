// Stand-in for the host IDE platform: database access library: result layouts over plain JDBC.
package org.jetbrains.dekaf.core;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Layouts {
  /** The first row, or null when there is none. */
  public static <R> QueryResultLayout<R> rowOf(QueryRowLayout<R> row) {
    return rs -> rs.next() ? row.fetchRow(rs) : null;
  }

  public static <R> QueryResultLayout<List<R>> listOf(QueryRowLayout<R> row) {
    return rs -> {
      List<R> list = new ArrayList<>();
      while (rs.next()) list.add(row.fetchRow(rs));
      return list;
    };
  }

  /** The first column of the row. */
  public static <T> QueryRowLayout<T> oneOf(Class<T> type) {
    return rs -> type.cast(get(rs, 1, type));
  }

  public static <T> QueryRowLayout<T[]> arrayOf(int n, Class<T> type) {
    return rs -> {
      T[] array = (T[])Array.newInstance(type, n);
      for (int i = 0; i < n; i++) array[i] = type.cast(get(rs, i + 1, type));
      return array;
    };
  }

  /** A new instance of the class whose fields take the columns of the same label (any case). */
  public static <S> QueryRowLayout<S> structOf(Class<S> type) {
    return rs -> {
      try {
        Constructor<S> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        S struct = constructor.newInstance();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
          Field field = findField(type, md.getColumnLabel(i));
          if (field == null) continue;
          field.setAccessible(true);
          Object value = get(rs, i, field.getType());
          if (value != null || !field.getType().isPrimitive()) field.set(struct, value);
        }
        return struct;
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot fill " + type.getName() + ": " + e, e);
      }
    };
  }

  private static Field findField(Class<?> type, String label) {
    for (Field field : type.getDeclaredFields()) {
      if (field.getName().equalsIgnoreCase(label)) return field;
    }
    return null;
  }

  private static Object get(ResultSet rs, int i, Class<?> type) throws SQLException {
    Object value;
    if (type == String.class) value = rs.getString(i);
    else if (type == boolean.class || type == Boolean.class) value = rs.getBoolean(i);
    else if (type == int.class || type == Integer.class) value = rs.getInt(i);
    else if (type == long.class || type == Long.class) value = rs.getLong(i);
    else if (type == short.class || type == Short.class) value = rs.getShort(i);
    else if (type == byte.class || type == Byte.class) value = rs.getByte(i);
    else if (type == java.sql.Timestamp.class || type == java.util.Date.class) value = rs.getTimestamp(i);
    else value = rs.getObject(i);
    return rs.wasNull() ? null : value;
  }
}
