package com.intellij.dbm.common;

import com.intellij.dbm.common.DbmRef.ResolvedRef;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.Function;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

final class DbmUtil {
  static final Logger LOG = Logger.getInstance(DbmUtil.class);

  /** The target of a reference. */
  static final Function<ResolvedRef<?, ?>, DbmObject> REF_TARGET = ref -> ref.target;

  private DbmUtil() {
  }

  /** The reference itself if its target is of the class, else null. */
  @SuppressWarnings("unchecked")
  static <T extends DbmObject> Function<ResolvedRef<?, ?>, ResolvedRef<? extends DbmObject, ? extends T>> CAST_REF_TARGET(@NotNull Class<T> targetClass) {
    // A mismatched target gives null rather than throwing, so the function can filter while it
    // casts.
    return ref -> targetClass.isInstance(ref.target) ? (ResolvedRef<? extends DbmObject, ? extends T>)ref : null;
  }

  /** The reference itself if its source is of the class, else null. */
  @SuppressWarnings("unchecked")
  static <S extends DbmObject> Function<ResolvedRef<?, ?>, ResolvedRef<? extends S, ? extends DbmObject>> CAST_REF_SOURCE(@NotNull Class<S> sourceClass) {
    // As above, but it tests the source instead of the target.
    return ref -> sourceClass.isInstance(ref.source) ? (ResolvedRef<? extends S, ? extends DbmObject>)ref : null;
  }

  /** E.g. "BEFORE_ROW" gives "before row". */
  @NotNull
  static String humanizeEnumName(@NotNull String name) {
    // Locale.ROOT keeps the lowercasing the same whatever the default locale is.
    return name.toLowerCase(Locale.ROOT).replace('_', ' ');
  }
}
