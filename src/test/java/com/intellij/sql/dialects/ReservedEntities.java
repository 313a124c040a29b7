package com.intellij.sql.dialects;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the dialect tests ask a dialect about the objects it knows without a declaration. */
public class ReservedEntities {
  /** The objects the dialect offers for the name at the element, where the kind is expected, as resolve asks. */
  public static List<DasObject> offered(SqlLanguageDialectEx dialect, String name, PsiElement element, ObjectKind expected) {
    List<DasObject> result = new ArrayList<>();
    SqlScopeProcessor processor = new SqlScopeProcessor(true, dialect, Collections.emptyList()) {
      @Override
      public boolean isResultEmpty() {
        return result.isEmpty();
      }

      @Override
      public boolean executeTarget(DasObject object, PsiElement element, SqlType forcedSqlType, Boolean generated, ResolveState state) {
        result.add(object);
        return true;
      }
    };
    processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, Collections.singleton(expected));
    dialect.processReservedEntitiesWithType(name, element, true, processor);
    return result;
  }
}
