// Stand-in for the host IDE platform: database access library: a kind of database server, by its code.
package org.jetbrains.dekaf;

public final class Rdbms {
  public final String code;

  private Rdbms(String code) {
    this.code = code;
  }

  public static Rdbms of(String code) {
    return new Rdbms(code);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Rdbms && ((Rdbms)o).code.equals(code);
  }

  @Override
  public int hashCode() {
    return code.hashCode();
  }

  @Override
  public String toString() {
    return code;
  }
}
