// Stand-in for the host IDE platform: database access library: result layouts over plain JDBC.
package org.jetbrains.dekaf.core;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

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

  /** The first column of the first row, or null when there is none. */
  public static <T> QueryResultLayout<T> singleOf(Class<T> type) {
    return rowOf(oneOf(type));
  }

  /** Whether the query gives any row. */
  public static QueryResultLayout<Boolean> existence() {
    return rs -> rs.next();
  }

  /** The first column of each row as a map key, the second as its value. */
  public static <K, V> QueryResultLayout<SortedMap<K, V>> sortedMapOf(Class<K> keyType, Class<V> valueType) {
    return rs -> fillMap(new TreeMap<>(), rs, keyType, valueType);
  }

  public static <K, V> QueryResultLayout<Map<K, V>> hashMapOf(Class<K> keyType, Class<V> valueType) {
    return rs -> fillMap(new HashMap<>(), rs, keyType, valueType);
  }

  private static <K, V, M extends Map<K, V>> M fillMap(M map, ResultSet rs, Class<K> keyType, Class<V> valueType) throws SQLException {
    while (rs.next()) map.put(keyType.cast(get(rs, 1, keyType)), valueType.cast(get(rs, 2, valueType)));
    return map;
  }

  /** The first column of all rows; the capacity is the first guess of their number. */
  public static QueryResultLayout<int[]> columnOfInts(int capacity) {
    return rs -> {
      List<Integer> list = new ArrayList<>(capacity);
      while (rs.next()) list.add(rs.getInt(1));
      return list.stream().mapToInt(Integer::intValue).toArray();
    };
  }

  public static QueryResultLayout<long[]> columnOfLongs(int capacity) {
    return rs -> {
      List<Long> list = new ArrayList<>(capacity);
      while (rs.next()) list.add(rs.getLong(1));
      return list.stream().mapToLong(Long::longValue).toArray();
    };
  }

  /** All the rows, each made by the row layout. */
  public static QueryResultLayout<long[][]> arrayOf(QueryRowLayout<long[]> row) {
    return rs -> listOf(row).fetch(rs).toArray(new long[0][]);
  }

  /** All the columns of the row. */
  public static QueryRowLayout<int[]> arrayOfInts() {
    return rs -> {
      int[] array = new int[rs.getMetaData().getColumnCount()];
      for (int i = 0; i < array.length; i++) array[i] = rs.getInt(i + 1);
      return array;
    };
  }

  public static QueryRowLayout<long[]> arrayOfLongs() {
    return rs -> {
      long[] array = new long[rs.getMetaData().getColumnCount()];
      for (int i = 0; i < array.length; i++) array[i] = rs.getLong(i + 1);
      return array;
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
    else if (type == char.class || type == Character.class) {
      String s = rs.getString(i);
      value = s == null || s.isEmpty() ? null : s.charAt(0);
    }
    else if (type == java.math.BigDecimal.class) value = rs.getBigDecimal(i);
    else if (type == byte[].class) value = rs.getBytes(i);
    else value = rs.getObject(i);
    return rs.wasNull() ? null : value;
  }
}
