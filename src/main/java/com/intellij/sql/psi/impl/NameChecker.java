package com.intellij.sql.psi.impl;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.Case;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells whether an object is the one a name means: each name is folded by its own case rule (the
 * name's as written, the object's from the casing of its kind and whether its name is quoted),
 * then compared with case unless one of the rules keeps mixed case.
 */
public class NameChecker {
  private final String myName;
  private final Case myCase;
  private final boolean myFullName;
  private final SqlLanguageDialectEx myDialect;
  private final CasingProvider myCasing;

  /**
   * @param fullName true if the object's name must be the name, false if it need only start with it
   */
  public NameChecker(@NotNull String name, @NotNull Case nameCase, boolean fullName, @NotNull SqlLanguageDialectEx dialect,
                     @NotNull CasingProvider casing) {
    myName = name;
    myCase = nameCase;
    myFullName = fullName;
    myDialect = dialect;
    myCasing = casing;
  }

  /** Checks for the name of the reference, in the case its kind and quoting give it. */
  public NameChecker(@NotNull SqlReferenceImpl reference, @NotNull SqlLanguageDialectEx dialect, @NotNull CasingProvider casing) {
    // A reference without a name is checked as an empty name. The case rule comes from the target
    // kind's casing, chosen by whether the identifier is plain or quoted.
    this(StringUtil.notNullize(reference.getReferenceName()),
         casing.getCasing(reference.getReferenceElementType().getTargetKind(), null)
           .choose(SqlImplUtil.hasPlainIdentifier(reference.getElement(), dialect.getDatabaseDialect())),
         true, dialect, casing);
  }

  /**
   * @param forcedCaseSens compare with case (true) or without (false) whatever the rules say
   */
  public boolean checkName(Object target, @Nullable Boolean forcedCaseSens) {
    // Only database objects, references and named elements carry a name. Any other target, or one
    // with a null name, never matches.
    String name = target instanceof DasObject ? ((DasObject)target).getName() :
                  target instanceof SqlReferenceExpression ? ((SqlReferenceExpression)target).getName() :
                  target instanceof PsiNamedElement ? ((PsiNamedElement)target).getName() : null;
    if (name == null) return false;
    // Only a database object gets its own case rule; any other target is folded by the name's
    // rule.
    Case targetCase = target instanceof DasObject
                      ? myCasing.getCasing(((DasObject)target).getKind(), null)
                        .choose(SqlImplUtil.hasPlainIdentifier(target, myDialect.getDatabaseDialect()))
                      : myCase;
    String a = myCase.apply(myName);
    String b = targetCase.apply(name);
    // A MIXED rule on either side makes the compare case-insensitive, unless forcedCaseSens
    // overrides the rules.
    boolean sensitive = forcedCaseSens != null ? forcedCaseSens : myCase != Case.MIXED && targetCase != Case.MIXED;
    // In prefix mode the folded target must start with the folded name, e.g. EMP matches
    // EMPLOYEES. A target shorter than the name never matches.
    if (!myFullName) return b.regionMatches(!sensitive, 0, a, 0, a.length());
    return sensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }
}
