package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.util.Function;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One token type per text and one composite type per name, shared by every constant built from
 * them. A word (letters, digits, '_', '$', '#') becomes a keyword type named by its upper case
 * text; anything else keeps its text as the name.
 */
public class SqlTokenRegistry {
  private static final Map<String, SqlTokenType> ourTokens = new ConcurrentHashMap<String, SqlTokenType>();
  private static final Map<String, IElementType> ourComposites = new ConcurrentHashMap<String, IElementType>();

  private SqlTokenRegistry() {
  }

  @NotNull
  public static SqlTokenType getType(@NotNull String text) {
    // A word gets a keyword type; any other text gets a plain token type.
    return getType(text, isWord(text) ? SqlKeywordTokenType.FACTORY : SqlTokenType.FACTORY);
  }

  @NotNull
  public static SqlTokenType getType(@NotNull String text, @NotNull Function<String, ? extends SqlTokenType> factory) {
    // Words are keyed in upper case, so "select" and "SELECT" share one type, and the factory
    // receives the upper-case key.
    String key = isWord(text) ? text.toUpperCase() : text;
    // Lookup and insert happen under one lock, so two threads never create two types for one key.
    synchronized (ourTokens) {
      SqlTokenType type = ourTokens.get(key);
      if (type == null) {
        type = factory.fun(key);
        ourTokens.put(key, type);
      }
      return type;
    }
  }

  @Nullable
  public static SqlTokenType findType(@NotNull String text) {
    // Never creates a type; returns null for text not yet registered.
    return ourTokens.get(isWord(text) ? text.toUpperCase() : text);
  }

  public static boolean isWord(@NotNull CharSequence text) {
    // A word must start with a letter or '_': "1a" and "$x" are not words, while "a$1#" is.
    if (text.length() == 0 || !Character.isLetter(text.charAt(0)) && text.charAt(0) != '_') return false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') return false;
    }
    return true;
  }

  @NotNull
  public static SqlCompositeElementType getCompositeType(@NotNull String name) {
    return getCompositeType(name, SqlCompositeElementType.FACTORY);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T extends IElementType> T getCompositeType(@NotNull String name, @NotNull Function<String, ? extends T> factory) {
    synchronized (ourComposites) {
      IElementType type = ourComposites.get(name);
      if (type == null) {
        type = factory.fun(name);
        ourComposites.put(name, type);
      }
      // The first factory used for a name decides its class. A caller expecting another class gets
      // a ClassCastException where it uses the result.
      return (T)type;
    }
  }

  @Nullable
  public static IElementType findCompositeType(@NotNull String name) {
    return ourComposites.get(name);
  }

  /**
   * The texts of the keyword types held by the static fields of a holder class (and of the
   * interfaces it extends).
   */
  @NotNull
  public static Set<String> getTokens(@NotNull Class<?> holder) {
    // Keeps the field order and drops repeated texts.
    Set<String> result = new LinkedHashSet<String>();
    for (SqlTokenType type : getTypes(holder)) {
      if (type instanceof SqlKeywordTokenType) result.add(type.toString());
    }
    return result;
  }

  /**
   * Every token type held by the static fields of a holder class (and of the interfaces it
   * extends).
   */
  @NotNull
  public static TokenSet getTokenSet(@NotNull Class<?> holder) {
    List<SqlTokenType> types = getTypes(holder);
    return TokenSet.create(types.toArray(new IElementType[0]));
  }

  private static List<SqlTokenType> getTypes(Class<?> holder) {
    List<SqlTokenType> result = new ArrayList<SqlTokenType>();
    // getFields returns public fields, inherited ones included, so constants of extended
    // interfaces count too.
    for (Field field : holder.getFields()) {
      if (!Modifier.isStatic(field.getModifiers()) || !SqlTokenType.class.isAssignableFrom(field.getType())) continue;
      try {
        SqlTokenType type = (SqlTokenType)field.get(null);
        // Null fields are skipped, and a type held by two fields is listed once.
        if (type != null && !result.contains(type)) result.add(type);
      }
      catch (IllegalAccessException e) {
        // A public field is not expected to refuse access, so the failure is raised as an error.
        throw new AssertionError(e);
      }
    }
    return result;
  }
}
