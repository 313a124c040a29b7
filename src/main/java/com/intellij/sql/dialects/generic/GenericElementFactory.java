package com.intellij.sql.dialects.generic;

import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Element factory of the generic dialect: the base SQL registrations.
 */
public class GenericElementFactory extends SqlElementFactory {
  public static final GenericElementFactory INSTANCE = new GenericElementFactory();

  private static final Info ourInfo = new Info();

  static {
    getDefaultRegistrations(ourInfo);
  }

  @Override
  protected Info getStaticInfo() {
    return ourInfo;
  }
}
