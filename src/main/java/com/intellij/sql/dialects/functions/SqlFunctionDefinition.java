/*
 * Holds one function's definition: a name, a map of dialect attributes and an array of prototypes
 * whose parameters form a tree. The leaves are punctuation, keywords, typed slots and object
 * references, and ParameterBlock nodes group them as a sequence, an optional sequence or a choice.
 * Each toString renders its node back in the notation SqlFunctionsUtil reads. getKind always
 * returns ObjectKind.ROUTINE.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.psi.SqlType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function known to a dialect: its name, its attributes (such as "parens") and its prototypes,
 * each a sequence of parameters the parser checks the call against.
 */
public class SqlFunctionDefinition extends DasObject.Adapter implements BuiltinFunction {
  /**
   * Shared type tags whose names equal the tag text of the definition files; SqlFunctionsUtil.type
   * finds them by comparing toString with that text. REF is left out of that lookup and is
   * attached by ReferenceParameter.
   */
  public static final Type ANY = new Type("expr");
  public static final Type B = new Type("bool");
  public static final Type REF = new Type("ref");
  public static final Type DATATYPE = new Type("type");
  public static final Type TABLE = new Type("query");
  public static final Type TOKEN = new Type("token");

  /**
   * One instance stands for every comma in every prototype, so calling setMany on it would change
   * all of them.
   */
  public static final Parameter COMMA = new SyntaxParameter(",");

  private final String myName;
  private final Map<String, String> myAttributes;
  private final Prototype[] myPrototypes;

  /**
   * The map and the array are kept as given, not copied.
   */
  public SqlFunctionDefinition(@NotNull String name, @NotNull Map<String, String> attributes, @NotNull Prototype[] prototypes) {
    myName = name;
    myAttributes = attributes;
    myPrototypes = prototypes;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  public String getDialectAttribute(@NotNull String name) {
    return myAttributes.get(name);
  }

  @NotNull
  public Prototype[] getPrototypes() {
    return myPrototypes;
  }

  public static final class Type {
    private final String myName;
    private final SqlType mySqlType;

    /**
     * Used by the built-in tags: the name doubles as the description and no SqlType is attached,
     * so getSqlType returns null for them.
     */
    Type(String name) {
      this(name, name, null);
    }

    /** A type of the dialect: its short name, what it stands for and its kind of value (or null). */
    public Type(String name, String description, SqlType sqlType) {
      myName = name;
      mySqlType = sqlType;
    }

    public String getName() {
      return myName;
    }

    @Nullable
    public SqlType getSqlType() {
      return mySqlType;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /**
   * ParameterBlock.toString renders these as plain items, [ ... ] and { ... | ... }.
   */
  public enum ParameterBlockType {SEQUENCE, OPTIONAL_SEQUENCE, CHOICE}

  public abstract static class Parameter {
    /**
     * Stays false unless setMany is called, as SqlFunctionsUtil does for a parameter written with
     * a trailing ....
     */
    private boolean myMany;

    /** Repeated, comma separated. */
    public boolean isMany() {
      return myMany;
    }

    void setMany(boolean many) {
      myMany = many;
    }
  }

  /** A piece of punctuation, matched by its text. */
  public static class SyntaxParameter extends Parameter {
    private final String myText;

    public SyntaxParameter(String text) {
      myText = text;
    }

    public String getText() {
      return myText;
    }

    @Override
    public String toString() {
      return myText;
    }
  }

  public static class Keyword extends Parameter {
    private final String myName;

    public Keyword(String name) {
      myName = name;
    }

    public String getName() {
      return myName;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  public static class SimpleParameter extends Parameter {
    private final Type myType;

    public SimpleParameter(Type type) {
      myType = type;
    }

    public Type getType() {
      return myType;
    }

    @Override
    public String toString() {
      // Prints the file syntax back, e.g. <expr>... for a repeated expression; a
      // ReferenceParameter prints as <ref>, without its kind.
      return "<" + myType + ">" + (isMany() ? "..." : "");
    }
  }

  /** A reference to a database object of the given kind. */
  public static class ReferenceParameter extends SimpleParameter {
    private final ObjectKind myKind;

    public ReferenceParameter(ObjectKind kind) {
      super(REF);
      myKind = kind;
    }

    public ObjectKind getKind() {
      return myKind;
    }
  }

  public static class ParameterBlock extends Parameter {
    private final ParameterBlockType myBlockType;
    private final Parameter[] myParams;

    public ParameterBlock(ParameterBlockType blockType, Parameter[] params) {
      myBlockType = blockType;
      myParams = params;
    }

    public ParameterBlockType getBlockType() {
      return myBlockType;
    }

    public Parameter[] getParams() {
      return myParams;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      for (Parameter p : myParams) {
        // A separator goes before every item except the first: a bar in a choice, a space
        // otherwise.
        if (sb.length() > 0) sb.append(myBlockType == ParameterBlockType.CHOICE ? " | " : " ");
        sb.append(p);
      }
      // An optional block of a comma and an expression prints [, <expr>]; a choice of the
      // sequences LEADING and TRAILING prints {LEADING | TRAILING}.
      return myBlockType == ParameterBlockType.OPTIONAL_SEQUENCE ? "[" + sb + "]" :
             myBlockType == ParameterBlockType.CHOICE ? "{" + sb + "}" : sb.toString();
    }
  }

  /** One form of the call: the parameters between the parentheses and what may follow them. */
  public static class Prototype extends ParameterBlock {
    public static final Prototype[] EMPTY_ARRAY = new Prototype[0];
    private final Parameter myTailBlock;

    public Prototype(Parameter[] params, @Nullable Parameter tailBlock) {
      super(ParameterBlockType.SEQUENCE, params);
      // Null when nothing follows the closing parenthesis; SqlFunctionsUtil wraps a non-empty tail
      // in a SEQUENCE block.
      myTailBlock = tailBlock;
    }

    @Nullable
    public Parameter getTailBlock() {
      return myTailBlock;
    }

    @Override
    public String toString() {
      // Prints only the parenthesized parameters, e.g. (<expr> , <expr>); the tail block is left
      // out.
      return "(" + super.toString() + ")";
    }
  }
}
