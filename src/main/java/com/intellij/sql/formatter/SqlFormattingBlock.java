/*
 * Builds the formatter block tree for SQL code: each SqlFormattingBlock wraps one AST node and,
 * when its children are requested, makes one child block per non-empty, non-whitespace child node,
 * choosing that child's alignment, wrap and indent from the node types and the SQL custom code
 * style settings held in the shared Context. Dummy-block nodes are flattened, so their children
 * become direct children of the enclosing block, and external PSI becomes a ReadOnlyBlock leaf.
 * Spacing between two sibling SqlFormattingBlocks comes from getSpacingInner, which applies fixed
 * rules before and after asking the context's spacing builder. getChildAttributes picks the indent
 * for text typed at a child position. Every block in one tree shares the same Context, and the
 * alignment strategy a block chooses is handed to each child it creates.
 */
package com.intellij.sql.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.formatting.alignment.AlignmentStrategy;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.WrappingUtil;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.formatter.common.SettingsAwareBlock;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.postgres.PostgresTokens;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLazyElementType;
import com.intellij.sql.psi.SqlOperatorExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlParameterListImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlElementTypes.*;

public class SqlFormattingBlock extends AbstractBlock implements SettingsAwareBlock {
  /**
   * Clause types with their own line-break settings; getSpacingInner leaves them out of the
   * NEW_LINE_BEFORE_OTHER_CLAUSES rule, which covers every other SqlClause.
   */
  public static final TokenSet CLAUSES_WITH_PERSONAL_SETTINGS = TokenSet.create(
    SQL_FROM_CLAUSE,
    SQL_WHERE_CLAUSE,
    SQL_HAVING_CLAUSE,
    SQL_SELECT_CLAUSE,
    SQL_ORDER_BY_CLAUSE,
    SQL_GROUP_BY_CLAUSE,
    SQL_JOIN_CONDITION_CLAUSE,
    SQL_COLUMN_GENERATED_CLAUSE);
  /**
   * Parent types under which a parameter list gets no space before it when it opens with "(", and
   * one space otherwise.
   */
  private static final TokenSet PROCEDURE_LIKE_TOKEN_SET = TokenSet.create(
    SQL_CREATE_FUNCTION_STATEMENT,
    SQL_FUNCTION_DEFINITION,
    SQL_CREATE_PROCEDURE_STATEMENT,
    SQL_PROCEDURE_DEFINITION);

  /**
   * Range this block reports: the range given to the constructor, or the node's own range when
   * none was given.
   */
  @NotNull private final TextRange myTextRange;
  @NotNull protected final SqlFormattingModelBuilder.Context myContext;
  /**
   * Indent chosen for this block by the parent's getChildIndent; it may be null when a caller
   * passes none.
   */
  @Nullable
  private final Indent myIndent;

  /**
   * Strategy inherited from the parent block; calculateAlignmentFromStrategy uses it to align this
   * block's children with matching children of sibling nodes.
   */
  private final
  @Nullable
  AlignmentStrategy myAlignmentStrategy;

  public SqlFormattingBlock(@NotNull final ASTNode node,
                            @Nullable final Wrap wrap,
                            @Nullable final Alignment alignment,
                            @Nullable final AlignmentStrategy alignmentStrategy,
                            @Nullable final TextRange textRange,
                            @Nullable Indent indent,
                            @NotNull final SqlFormattingModelBuilder.Context context) {
    super(node, wrap, alignment);

    myAlignmentStrategy = alignmentStrategy;
    myContext = context;
    // A null range falls back to AbstractBlock's range, which is taken from the node.
    myTextRange = textRange != null ? textRange : super.getTextRange();

    myIndent = indent;
  }

  @NotNull
  public CodeStyleSettings getSettings() {
    // Settings come from the shared context, so every block of one tree formats with the same
    // settings.
    @NotNull CodeStyleSettings settings = myContext.codeStyleSettings;
    assert settings != null;

    return settings;
  }

  @Override
  @NotNull
  public TextRange getTextRange() {
    assert myTextRange != null;
    return myTextRange;
  }

  @Nullable
  public Indent getIndent() {
    return myIndent;
  }

  @NotNull
  @Override
  protected List<Block> buildChildren() {
    // Children are built lazily from the wrapped node; a leaf node yields the shared empty list.
    List<Block> blocks = buildBlocks(myNode);
    assert blocks != null;
    return blocks;
  }

  @NotNull
  private List<Block> buildBlocks(@NotNull ASTNode node) {
    boolean indentsOnly = false;
    // One fresh Alignment per call: every child that calculateAlignment gives baseAlignment lines
    // up with its siblings in the same column, but never with the children of another node.
    final Alignment baseAlignment = Alignment.createAlignment();
    // Chosen once for this node and passed to every child block, which then uses it to align its
    // own children.
    AlignmentStrategy alignmentStrategy = createOrGetAlignmentStrategy();
    // Created on the first CHOP_DOWN_IF_LONG child and reused for the rest, so all such siblings
    // share one wrap and are chopped together: for "f(a, b, c)", a line that is too long puts a, b
    // and c each on its own line.
    Wrap chopDownIfLongWrap = null;
    if (node.getFirstChildNode() != null) {
      final List<Block> result = new ArrayList<Block>();
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        // notWhitespace is true when the child is neither PsiWhiteSpace nor ORAP_DELIMITER_TOKEN.
        // Only such children with nonzero length get a block, so zero-length nodes never become
        // empty blocks.
        boolean notWhitespace = !(child.getPsi() instanceof PsiWhiteSpace) && child.getElementType() != ORAP_DELIMITER_TOKEN;
        // Dummy blocks get no block of their own; their children are built by the same method and
        // added in place, with a separate base alignment and chop wrap for that recursive call.
        if (child.getElementType() == SQL_DUMMY_BLOCK) {
          result.addAll(buildBlocks(child));
          continue;
        }
        if (notWhitespace && child.getTextLength() > 0) {
          Block formattingBlock;
          // External PSI is wrapped as a read-only leaf, so none of its inner nodes get blocks,
          // alignments or indents.
          if (child.getPsi() instanceof IsExternal) {
            formattingBlock = new ReadOnlyBlock(child);
          }
          else {
            Alignment alignment = indentsOnly ? null : calculateAlignment(child, baseAlignment);
            WrapType wrapType = indentsOnly ? null : calculateWrapType(child);
            Wrap wrap;
            if (wrapType == WrapType.CHOP_DOWN_IF_LONG) {
              // The second argument of createWrap is true, so the wrap is wrapped first when it
              // must break.
              chopDownIfLongWrap = chopDownIfLongWrap == null ? Wrap.createWrap(wrapType, true) : chopDownIfLongWrap;
              wrap = chopDownIfLongWrap;
            } else {
              wrap = wrapType == null ? null : Wrap.createWrap(wrapType, true);
            }

            final TextRange textRange = child.getTextRange();

            // Indent comes from this block's rules about the child and its effective parent, not
            // from the child block.
            Indent indent = getChildIndent(child);
            formattingBlock = new SqlFormattingBlock(child, wrap, alignment, alignmentStrategy, textRange, indent, myContext);
          }
          result.add(formattingBlock);
        }
      }

      assert result != null;
      return result;
    }
    else {
      assert EMPTY != null;
      return EMPTY;
    }
  }

  @Nullable
  private AlignmentStrategy createOrGetAlignmentStrategy() {
    // Chooses the strategy handed to the children: a per-type strategy for the select,
    // create-table/type, block, procedure, parameter-list and SET cases when their align setting
    // is on; otherwise null for any other clause, and the inherited strategy for every remaining
    // node.
    PsiElement psi = getNode().getPsi();
    if (psi instanceof SqlSelectClause && myContext.customSettings.ALIGN_AS_IN_SELECT_STATEMENT) {
      // Within each AS expression of the select list, the expression, AS and alias each get one
      // alignment per type, so aliases line up across rows.
      return AlignmentStrategy.createAlignmentPerTypeStrategy(
        ContainerUtil.list(SQL_EXPRESSION, SQL_AS, SQL_IDENTIFIER),
        SQL_AS_EXPRESSION,
        true);
    }
    else if (psi instanceof SqlCreateTableStatement || psi instanceof SqlCreateTypeStatement) {
      if (myContext.customSettings.ALIGN_TYPE_IN_CREATE_STATEMENT) {
        // Column or attribute names, types, NOT NULL and DEFAULT constraints each share one
        // alignment across all definitions, giving table-like columns.
        final List<IElementType> types =
          ContainerUtil.list(SQL_IDENTIFIER, SQL_TYPE_ELEMENT, SQL_NOT_NULL_CONSTRAINT_DEFINITION, SQL_DEFAULT_CONSTRAINT_DEFINITION);
        return AlignmentStrategy.createAlignmentPerTypeStrategy(
          types,
          psi instanceof SqlCreateTableStatement ? SQL_COLUMN_DEFINITION : SQL_ATTRIBUTE_DEFINITION,
          true);
      }
    }
    else if (psi instanceof SqlBlockStatementImpl && myContext.customSettings.ALIGN_TYPE_IN_BLOCK_STATEMENT) {
      return AlignmentStrategy
        .createAlignmentPerTypeStrategy(ContainerUtil.list(SQL_IDENTIFIER, SQL_TYPE_ELEMENT), SQL_VARIABLE_DEFINITION, true);
    }
    else if (psi instanceof SqlProcedureDefinitionImpl && myContext.customSettings.ALIGN_TYPE_IN_ARGUMENT_DEFINITION) {
      return AlignmentStrategy.createAlignmentPerTypeStrategy(
        ContainerUtil.list(SQL_IDENTIFIER, SQL_IN, SQL_TYPE_ELEMENT), SQL_VARIABLE_DEFINITION, true);
    }
    else if (psi instanceof SqlParameterListImpl && myContext.customSettings.ALIGN_TYPE_IN_ARGUMENT_DEFINITION) {
      return AlignmentStrategy.createAlignmentPerTypeStrategy(
        ContainerUtil.list(SQL_IDENTIFIER, SQL_IN, SQL_TYPE_ELEMENT), SQL_PARAMETER_DEFINITION, true);
    }
    else if (psi instanceof SqlSetClause && myContext.customSettings.ALIGN_EQ_INSIDE_SET_CLAUSE) {
      return AlignmentStrategy.createAlignmentPerTypeStrategy(
        ContainerUtil.list(SqlTokens.SQL_OP_EQ),
        SQL_SET_ASSIGNMENT, true);
    }
    else if (psi instanceof SqlClause){
      // Any other clause stops the inherited strategy, so alignment does not leak from an outer
      // statement into an unrelated clause.
      return null;
    }
    return myAlignmentStrategy;
  }

  @Nullable
  private Alignment calculateAlignmentFromStrategy(@NotNull ASTNode child, @NotNull IElementType parentType, @NotNull IElementType childType) {
    if (myAlignmentStrategy != null) {
      IElementType childTypeReplacement = childType;
      IElementType parentTypeReplacement = parentType;
      // NULL constraints share the NOT NULL column, and a generated-column clause shares the
      // DEFAULT column.
      if (childType == SQL_NULLABLE_CONSTRAINT_DEFINITION) {
        childTypeReplacement = SQL_NOT_NULL_CONSTRAINT_DEFINITION;
      }
      else if (childType == SQL_COLUMN_GENERATED_CLAUSE) {
        childTypeReplacement = SQL_DEFAULT_CONSTRAINT_DEFINITION;
      }
      else if (parentType == SQL_AS_EXPRESSION && child.equals(getNode().getFirstChildNode())) {
        childTypeReplacement = SQL_EXPRESSION;
      }
      else if (parentType == SQL_SELECT_CLAUSE && child.getPsi() instanceof SqlExpression) {
        childTypeReplacement = SQL_EXPRESSION;
        parentTypeReplacement = SQL_AS_EXPRESSION;
      }
      else if (childType == SqlCommonKeywords.SQL_OUT) {
        childTypeReplacement = SQL_IN;
      }
      else if (childType == SQL_OP_ASSIGN) {
        childTypeReplacement = SqlTokens.SQL_OP_EQ;
      }

      // A DEFAULT constraint directly followed by a NOT NULL or NULL constraint is left unaligned,
      // so the default does not push that constraint away from the NOT NULL column.
      if (childTypeReplacement == SQL_DEFAULT_CONSTRAINT_DEFINITION &&
          (FormatterUtil.isFollowedBy(child, SQL_NOT_NULL_CONSTRAINT_DEFINITION) ||
           FormatterUtil.isFollowedBy(child, SQL_NULLABLE_CONSTRAINT_DEFINITION))) {
        return null;
      }

      return myAlignmentStrategy.getAlignment(parentTypeReplacement, childTypeReplacement);
    }
    return null;
  }

  @Nullable
  private WrapType calculateWrapType(@NotNull ASTNode child) {
    IElementType childType = child.getElementType();
    ASTNode effectiveNode = getEffectiveNode(getNode());
    IElementType parentType = effectiveNode.getElementType();

    ASTNode grandpa = effectiveNode.getTreeParent();
    IElementType grandpaType = grandpa == null ? null : grandpa.getElementType();

    WrapType none = WrapType.NONE;
    // The tests compare against the effective node's type, so a child inside a dummy block follows
    // the rules of the real enclosing node.
    if (parentType == SQL_PARAMETER_LIST && childType == SQL_PARAMETER_DEFINITION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_ARGUMENT_DEFINITION);
    }

    // Only arguments of a function call wrap by WRAP_INSIDE_CALL_EXPRESSION; commas never get this
    // wrap.
    if (parentType == SQL_EXPRESSION_LIST && grandpaType == SQL_FUNCTION_CALL && notComma(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_CALL_EXPRESSION);
    }

    if (parentType == SQL_CREATE_TABLE_STATEMENT) {
      WrapType wrapType = WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_CREATE_TABLE);
      // Column and constraint definitions wrap by WRAP_INSIDE_CREATE_TABLE; the closing ")" shares
      // this wrap only when the setting is ALWAYS, so it then goes on its own line.
      if (notComma(childType) && child.getPsi() instanceof SqlDefinition || 
          (childType == SQL_RIGHT_PAREN && wrapType == WrapType.ALWAYS)) {
        return wrapType;
      }
    }

    // Every child of a binary expression, including the operator, gets the binary wrap.
    if (parentType == SQL_BINARY_EXPRESSION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_BINARY_EXPRESSION);
    }

    if (parentType == SQL_SELECT_CLAUSE && childType != SQL_SELECT && notComma(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_SELECT);
    }

    // Keywords and commas are excluded, so only the joined items or clause contents wrap.
    if ((parentType == SQL_JOIN_EXPRESSION || parentType == SQL_FROM_CLAUSE) && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_JOIN_EXPRESSION);
    }

    if (parentType == SQL_ORDER_BY_CLAUSE && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_ORDER_BY);
    }

    if (parentType == SQL_GROUP_BY_CLAUSE && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_GROUP_BY);
    }

    if (parentType == SQL_WHERE_CLAUSE && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_WHERE);
    }

    if (parentType == SQL_VALUES_EXPRESSION && childType == SQL_PARENTHESIZED_EXPRESSION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_PARENTHESIZED_EXPRESSION_INSIDE_VALUES);
    }

    if (parentType == SQL_SET_CLAUSE && childType == SQL_SET_ASSIGNMENT) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_SET);
    }

    // Checked after the parent-based rules, so it applies to a VALUES expression under any parent
    // those rules did not match first.
    if (childType == SQL_VALUES_EXPRESSION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_VALUES_EXPRESSION);
    }

    // Each value inside one parenthesized row of a VALUES expression wraps by
    // WRAP_INSIDE_VALUES_EXPRESSION; the parentheses and commas do not.
    if (parentType == SQL_PARENTHESIZED_EXPRESSION
        && grandpaType == SQL_VALUES_EXPRESSION
        && childType != SQL_LEFT_PAREN
        && childType != SQL_RIGHT_PAREN
        && childType != SQL_COMMA) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_VALUES_EXPRESSION);
    }

    // Fallback: references, periods, identifiers and parts of identifiers get WrapType.NONE, which
    // keeps a dotted name such as schema.table from being split; any other child gets null.
    return childType instanceof SqlReferenceElementType
           || childType == SQL_PERIOD
           || child.getElementType() == SQL_IDENTIFIER
           || child.getTreeParent().getElementType() == SQL_IDENTIFIER
           ? none : null;
  }

  /**
   * True for any token that is neither a keyword nor a comma, for rules that should wrap only the
   * content of a clause.
   */
  private static boolean notKeyword(@NotNull IElementType childType) {
    return !(childType instanceof SqlKeywordTokenType) && notComma(childType);
  }

  private static boolean notComma(@NotNull IElementType childType) {
    return childType != SQL_COMMA;
  }

  @Nullable
  private Alignment calculateAlignment(@NotNull final ASTNode child, final Alignment baseAlignment) {
    IElementType parentType = getNode().getElementType();
    IElementType childType = child.getElementType();

    Alignment alignment = calculateAlignmentFromStrategy(child, parentType, childType);
    if (alignment != null) {
      return alignment;
    }

    if ((parentType == SQL_PARENTHESIZED_EXPRESSION || parentType == SQL_REFERENCE_LIST) &&
        childType != SQL_LEFT_PAREN &&
        childType != SQL_RIGHT_PAREN &&
        notComma(childType)) {
      // Items inside parentheses are aligned only when the parenthesized node has more than one
      // PSI child; for a single child they stay unaligned.
      return getNode().getPsi().getChildren().length > 1 ? baseAlignment : null;
    }

    if (parentType == SQL_UNION_EXPRESSION || parentType == SQL_CASE_EXPRESSION) {
      return baseAlignment;
    }

    if (parentType == SQL_AS_EXPRESSION && childType != SQL_AS) {
      return baseAlignment;
    }

    // Join parts are never aligned with each other, even though later rules could match them.
    if (parentType == SQL_JOIN_EXPRESSION) {
      return null;
    }

    if (parentType == SQL_EXPRESSION_LIST && notComma(childType)) {
      return baseAlignment;
    }

    // Query and binary expression parts align only when their own setting is on.
    if (parentType == SQL_QUERY_EXPRESSION && myContext.customSettings.ALIGN_INSIDE_QUERY_EXPRESSION
        && notComma(childType)) {
      return baseAlignment;
    }

    if (parentType == SQL_BINARY_EXPRESSION && myContext.customSettings.ALIGN_INSIDE_BINARY_EXPRESSION) {
      return baseAlignment;
    }

    return null;
  }

  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    // Spacing is computed only between two SQL blocks; if either is a ReadOnlyBlock the method
    // returns null and imposes no rule.
    return child1 instanceof SqlFormattingBlock && child2 instanceof SqlFormattingBlock
           ? getSpacingInner(child1, child2)
           : null;
  }

  public boolean isLeaf() {
    return myNode.getFirstChildNode() == null;
  }

  @Override
  public boolean isIncomplete() {
    if (super.isIncomplete()) {
      return true;
    }
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) {
      return TreeUtil.findChildBackward(getNode(), SQL_SEMICOLON) == null;
    }
    ASTNode child = getNode().getFirstChildNode();
    if (child != null) {
      if (child.getElementType() == SQL_BEGIN) {
        return getNode().getLastChildNode().getElementType() != SQL_END;
      }
    }
    return false;
  }

  @NotNull
  public ChildAttributes getChildAttributes(final int newChildIndex) {
    final List<Block> subBlocks = getSubBlocks();

    // The previous block exists only for an index from 1 to the number of blocks, and the next
    // block only for an index below that number; at the end of the list only the previous block is
    // set.
    Block prevBlock = newChildIndex > 0 && newChildIndex <= subBlocks.size() ? subBlocks.get(newChildIndex - 1) : null;
    Block nextBlock = newChildIndex < subBlocks.size() ? subBlocks.get(newChildIndex) : null;

    ASTNode prevNode = prevBlock instanceof SqlFormattingBlock ? ((SqlFormattingBlock)prevBlock).getNode() : null;
    ASTNode nextNode = nextBlock instanceof SqlFormattingBlock ? ((SqlFormattingBlock)nextBlock).getNode() : null;
    ASTNode astNode = getNode();
    IElementType nodeType = astNode.getElementType();

    PsiElement nodePsi = astNode.getPsi();
    // With no previous child the node itself is the base, so both "nodePsi == basePsi" tests below
    // mean typing at the start.
    PsiElement basePsi = prevNode != null ? prevNode.getPsi() : nodePsi;
    PsiElement deepestLast = basePsi == null ? null : PsiTreeUtil.getDeepestLast(basePsi);

    SqlBinaryExpression binaryExpression = PsiTreeUtil.getParentOfType(basePsi, SqlBinaryExpression.class, false);
    // The operator of the nearest binary expression around the base; typing right before or after
    // it gets a normal indent.
    ASTNode opSignNode = binaryExpression != null ? binaryExpression.getOpSignElement().getNode() : null;
    boolean afterComma = prevNode != null && prevNode.getElementType() == SQL_COMMA;
    boolean beforeComma = nextNode != null && nextNode.getElementType() == SQL_COMMA;

    final Indent indent;
    // After a child whose last node is a parse error, the new line continues the broken construct.
    if (prevNode != null && TreeUtil.getLastChild(prevNode) instanceof PsiErrorElement) {
      indent = Indent.getContinuationWithoutFirstIndent();
    }
    else if (nodeType == SQL_SELECT_CLAUSE && (afterComma || beforeComma)) {
      indent = Indent.getNormalIndent();
    }
    else if (nodeType == SQL_VALUES_EXPRESSION) {
      indent = Indent.getNormalIndent();
    }
    else if (nodeType == SQL_SET_CLAUSE || basePsi instanceof SqlSetClause) {
      indent = Indent.getNormalIndent();
    }
    else if ((opSignNode != null && (opSignNode == prevNode || opSignNode == nextNode)) ||
             (!(basePsi instanceof SqlDefinition) && (nodePsi == basePsi || !(nodePsi instanceof SqlDefinition))) && afterComma ||
             beforeComma) {
      indent = Indent.getNormalIndent();
    }
    else if ((nodePsi instanceof SqlFile || nodePsi instanceof SqlQueryExpression ||
              nodeType == SQL_DUMMY_BLOCK || nodeType == SqlElementTypes.SQL_BATCH_BLOCK) &&
             (basePsi instanceof SqlSelectStatement || basePsi instanceof SqlSelectClause) &&
             PsiTreeUtil.getParentOfType(deepestLast, SqlSelectClause.class) != null) {
      IElementType deepestElementType = deepestLast == null ? null : deepestLast.getNode().getElementType();
      indent = deepestElementType == SQL_SELECT ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    else if (nodeType == SQL_WITH_CLAUSE) {
      indent = Indent.getNoneIndent();
    }
    else if (PsiTreeUtil.getParentOfType(basePsi, SqlQueryExpression.class, false) != null) {
      indent = Indent.getNormalIndent();
    }
    else if (PsiTreeUtil.getParentOfType(basePsi, SqlBlockStatementImpl.class, false) != null &&
             PsiTreeUtil.getParentOfType(nodePsi, SqlBlockStatementImpl.class, false) != null) {
      indent = Indent.getNormalIndent();
    }
    else if ((basePsi instanceof SqlDefinition) || (nodePsi != basePsi && nodePsi instanceof SqlDefinition)) {
      indent = Indent.getNormalIndent();
    }
    else if ((basePsi instanceof SqlExpression) || (nodePsi != basePsi && nodePsi instanceof SqlExpression)) {
      indent = Indent.getContinuationWithoutFirstIndent();
    }
    else {
      indent = Indent.getNoneIndent();
    }

    ChildAttributes attributes = new ChildAttributes(indent, null);
    assert attributes != null;

    return attributes;
  }


  @Nullable
  private Spacing getSpacingInner(@NotNull Block _child1, @NotNull Block _child2) {
    final ASTNode child1 = ((SqlFormattingBlock)_child1).getNode();
    final ASTNode child2 = ((SqlFormattingBlock)_child2).getNode();
    final IElementType type1 = child1.getElementType();
    final IElementType type2 = child2.getElementType();
    final PsiElement psi1 = child1.getPsi();
    final PsiElement psi2 = child2.getPsi();

    // A keyword before "(" gets one space, as in "IN (", except inside a type element such as
    // "VARCHAR(10)" or a special literal, which fall through to later rules.
    if (type1 instanceof SqlKeywordTokenType && type2 == SQL_LEFT_PAREN
        && !(psi1.getParent() instanceof SqlTypeElement)
        && child1.getTreeParent().getElementType() != SQL_SPECIAL_LITERAL) {
      return createSpaces(1);
    }
    else if (psi1 instanceof SqlStatement && type2 == SQL_SEMICOLON) {
      // Otherwise the semicolon is pulled onto the statement's line with zero spaces and no kept
      // line breaks.
      if (myContext.customSettings.NEW_LINE_AROUND_SEMICOLON) {
        return createLineBreak();
      }
      return createHardSpace(0);
    }
    ASTNode parent = child2.getTreeParent();
    IElementType parentType = parent.getElementType();
    // Setting values: 0 always breaks before the first select item, 1 keeps a lone item on the
    // SELECT line and breaks before the first of several, 2 always keeps the first item on the
    // SELECT line.
    int newLineAfterSelect = myContext.customSettings.NEW_LINE_AFTER_SELECT_2;
    if (parentType == SQL_SELECT_CLAUSE && (psi2 instanceof SqlExpression || psi2 instanceof PsiComment)) {
      SqlExpression prev = PsiTreeUtil.getPrevSiblingOfType(psi2, SqlExpression.class);
      PsiComment prevComment = PsiTreeUtil.getPrevSiblingOfType(psi2, PsiComment.class);
      SqlExpression next = PsiTreeUtil.getNextSiblingOfType(psi2, SqlExpression.class);
      // "Alone" means no other expression sibling before or after; with setting 1, "SELECT a"
      // stays on one line while "SELECT a, b" puts a on the next.
      boolean alone = prev == null && next == null;
      // Any earlier line comment among the siblings blocks the hard space, since text after a line
      // comment cannot share its line.
      boolean nullOrBlockPrevComment = prevComment == null || prevComment.getTokenType() == SqlElementTypes.SQL_BLOCK_COMMENT;
      if (nullOrBlockPrevComment && ((alone && newLineAfterSelect == 1) || newLineAfterSelect == 2)) {
        return createHardSpace(1);
      }
      else if ((newLineAfterSelect == 0 || (!alone && newLineAfterSelect == 1)) && prev == null) {
        // A select clause containing PERFORM gets no forced line break here and falls through to
        // the later rules.
        if (parent.findChildByType(SQL_PERFORM) == null) {
          return createLineBreak();
        }
      }
    }

    // A table expression (PostgreSQL, Oracle) that begins with its FROM clause takes the FROM clause's rule.
    ASTNode first2 = child2.getFirstChildNode();
    if (type2 == SQL_TABLE_EXPRESSION && first2 != null && first2.getElementType() == SQL_FROM_CLAUSE) {
      return myContext.customSettings.NEW_LINE_BEFORE_FROM ? createLineBreak() : createSpaces(1);
    }
    // NEW_LINE_BEFORE_ORDER_BY is for a query's own ORDER BY; any other (a window's, WITHIN GROUP's) stays on
    // its line: no space after "(", one after a word.
    if (type2 == SQL_ORDER_BY_CLAUSE && parentType != SQL_UNION_EXPRESSION &&
        !(parent.getPsi() instanceof SqlQueryExpression) && !(parent.getPsi() instanceof SqlStatement)) {
      return createSpaces(type1 == SQL_LEFT_PAREN ? 0 : 1);
    }

    // Rules from the context's spacing builder are applied only after the fixed rules above have
    // not matched.
    final Spacing spacing = myContext.spacingBuilder.getSpacing(this, _child1, _child2);
    if (spacing != null) {
      return spacing;
    }

    if (type2 == SQL_PARAMETER_LIST && PROCEDURE_LIKE_TOKEN_SET.contains(parentType)) {
      ASTNode first = child2.getFirstChildNode();
      IElementType firstType = first == null ? null : first.getElementType();
      // A parameter list that opens with "(" gets no space, as in "f(a INT)"; otherwise it gets
      // one space.
      return firstType == SQL_LEFT_PAREN ? createSpaces(0) : createSpaces(1);
    }

    // After a comment or a slash delimiter no rule applies, so existing spacing is left as is.
    if (SqlTokens.COMMENT_TOKENS.contains(type1)) {
      return null;
    }
    if (type1 == ORAP_SLASH_DELIMITER_TOKEN) {
      return null;
    }
    // '%' takes no space before TYPE or ROWTYPE (account%ROWTYPE).
    if (type1 == SQL_OP_MODULO && (type2 == PostgresTokens.PG_TYPE || type2 == PostgresTokens.PG_ROWTYPE)) {
      return createSpaces(0);
    }

    // Since && binds tighter than ||: no keyword on either side, or the left child sits in a type
    // element or special literal; else at least one side is a keyword and one space is used.
    if (!(type1 instanceof SqlKeywordTokenType) && !(type2 instanceof SqlKeywordTokenType) ||
        psi1.getParent() instanceof SqlTypeElement || psi1.getParent().getNode().getElementType() == SQL_SPECIAL_LITERAL) {
      if (psi2 instanceof SqlStatement) {
        return createSpaces(1);
      }
      else if (isOperator(child1) && inExpressionOrStatementOrDefinition(psi1)) {
        // The sign of a unary expression is glued to its operand, as in "-x", whatever
        // SPACES_AROUND_OPERATORS says.
        if (psi1.getParent() instanceof SqlUnaryExpression) {
          return createSpaces(0);
        }
        return createSpaces(myContext.customSettings.SPACES_AROUND_OPERATORS ? 1 : 0);
      }
      else if (isOperator(child2) && inExpressionOrStatementOrDefinition(psi2)) {
        return createSpaces(myContext.customSettings.SPACES_AROUND_OPERATORS ? 1 : 0);
      }
      else if (myContext.customSettings.NEW_LINE_BEFORE_QUERY_INSIDE_DML && type2 == SQL_QUERY_EXPRESSION &&
               (psi2.getParent() instanceof SqlDmlInstruction ||
                psi2.getParent() instanceof SqlDmlStatement)) {
        return createLineBreak();
      }
      else if (isIdentifierOrExpression(psi1) && isIdentifierOrExpression(psi2)) {
        return createSpaces(1);
      }
      else if (!CLAUSES_WITH_PERSONAL_SETTINGS.contains(type2) && psi2 instanceof SqlClause) {
        return myContext.customSettings.NEW_LINE_BEFORE_OTHER_CLAUSES ? createLineBreak() : createSpaces(1);
      }
      else if (psi1 instanceof SqlClause) {
        return createSpaces(1);
      }
      return null;
    }
    else {
      return createSpaces(1);
    }
  }

  /**
   * Exactly the given spaces with no line feed and no kept line breaks, so the next element is
   * pulled onto the same line.
   */
  private static Spacing createHardSpace(int spaces) {
    return Spacing.createSpacing(spaces, 0, 0, false, 0);
  }

  private static boolean inExpressionOrStatementOrDefinition(@NotNull PsiElement psiElement) {
    // An operator token is spaced as an operator only under an expression, statement, definition
    // or generic settings clause.
    PsiElement parent = psiElement.getParent();
    return parent instanceof SqlExpression ||
           parent instanceof SqlStatement ||
           parent instanceof SqlDefinition ||
           parent instanceof SqlClause && ((SqlClause)parent).getNode().getElementType() == SQL_GENERIC_SETTINGS_CLAUSE;
  }

  private static boolean isIdentifierOrExpression(@Nullable PsiElement psiElement) {
    return psiElement instanceof SqlExpression || psiElement instanceof SqlIdentifier;
  }

  private Spacing createLineBreak() {
    // Forces at least one line feed while keeping existing breaks and blank lines as far as the
    // common settings allow.
    return Spacing.createSpacing(0, 0, 1, myContext.codeStyleSettings.KEEP_LINE_BREAKS, myContext.codeStyleSettings.KEEP_BLANK_LINES_IN_CODE);
  }

  private static boolean isOperator(@NotNull ASTNode node) {
    PsiElement psi = node.getPsi();
    // A token counts as an operator if the file's dialect supports its type, or, for Postgres, if
    // it is the sign element of its operator expression.
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(psi);

    PsiElement parent = psi.getParent();

    // Spacing for e.g.: vc_n::VARCHAR(17)
    PsiElement op = dialect.getFamilyId().isPostgres()
                    && parent instanceof SqlOperatorExpression ? ((SqlOperatorExpression)parent).getOpSignElement() : null;

    return dialect.isOperatorSupported(node.getElementType()) || op == psi;
  }

  private Spacing createSpaces(int i) {
    // Exactly i spaces with no forced line feed; an existing line break may still remain when
    // KEEP_LINE_BREAKS is on.
    return Spacing.createSpacing(i, i, 0, myContext.codeStyleSettings.KEEP_LINE_BREAKS, myContext.codeStyleSettings.KEEP_BLANK_LINES_IN_CODE);
  }

  @NotNull
  private static ASTNode getEffectiveNode(@NotNull ASTNode node) {
    while (node.getElementType() == SQL_DUMMY_BLOCK) {
      node = node.getTreeParent();
    }

    ASTNode effectiveNode = node;
    assert effectiveNode != null;
    return effectiveNode;
  }

  /**
   * Returns the indent of a child relative to its effective parent, testing rules in order so that
   * the first match wins; the final default is no indent.
   */
  private Indent getChildIndent(@NotNull ASTNode node) {
    IElementType elementType = node.getElementType();

    // The parent is taken past dummy blocks, so children lifted out of a dummy block in
    // buildBlocks indent as children of the real node.
    ASTNode parent = getEffectiveNode(node.getTreeParent());
    IElementType parentType = parent != null ? parent.getElementType() : null;
    PsiElement elementPsi = node.getPsi();
    PsiElement parentPsi = parent != null ? parent.getPsi() : null;

    ASTNode grandpa = parent == null ? null : parent.getTreeParent();
    IElementType grandpaType = grandpa == null ? null : grandpa.getElementType();

    // Children of a parent with no grandparent, such as top-level statements, get no indent.
    if ((parent == null || grandpa == null)) return Indent.getNoneIndent();
    
    // With KEEP_FIRST_COLUMN_COMMENT, comments keep an absolute zero indent, and this test runs
    // before all others.
    if (myContext.commonSettings.KEEP_FIRST_COLUMN_COMMENT && SqlTokens.COMMENT_TOKENS.contains(elementType)) return Indent.getAbsoluteNoneIndent();

    // Inside parentheses, reference lists and parameter lists, "(" stays at the parent column and
    // the contents are indented; ")" is indented only in a join expression or join condition,
    // otherwise it lines up with "(".
    if (parentType == SQL_PARENTHESIZED_EXPRESSION
        || parentType == SQL_REFERENCE_LIST
        || parentType == SQL_PARAMETER_LIST
        || (parentType == SQL_CLAUSE && (elementType == SQL_LEFT_PAREN || elementType == SQL_RIGHT_PAREN))
      ) {
      if (elementType == SQL_LEFT_PAREN) {
        return Indent.getNoneIndent();
      }
      else if (elementType == SQL_RIGHT_PAREN) {
        boolean inJoin = grandpaType == SQL_JOIN_EXPRESSION || grandpaType == SQL_JOIN_CONDITION_CLAUSE;
        return inJoin ? Indent.getNormalIndent() : Indent.getNoneIndent();
      }
      else {
        return Indent.getNormalIndent();
      }
    }

    if (parentType == SQL_QUERY_EXPRESSION) {
      return Indent.getNoneIndent();
    }

    // A query in a named query definition, as in a WITH entry, is indented as a continuation.
    if (parentType == SQL_NAMED_QUERY_DEFINITION && elementType == SQL_QUERY_EXPRESSION) {
      return Indent.getContinuationIndent();
    }

    // Nested definitions and comments inside a definition get a normal indent.
    if (((elementPsi instanceof SqlDefinition) || (elementPsi instanceof PsiComment)) && (parentPsi instanceof SqlDefinition)) {
      return Indent.getNormalIndent();
    }
    
    if (elementType == SQL_CUSTOM_LQUOTE ||
        elementType == SQL_CUSTOM_RQUOTE ||
        elementType instanceof SqlLazyElementType) {
      return Indent.getNoneIndent();
    }

    if (parentType == SQL_BLOCK_STATEMENT) {
      // BEGIN, END and a keyword that starts the block stay at the block column; every other child
      // is indented one level.
      boolean basic = elementType == SQL_BEGIN || elementType == SQL_END || (elementType instanceof SqlKeywordTokenType && elementPsi.equals(parentPsi.getFirstChild()));
      return basic ? Indent.getNoneIndent() : Indent.getNormalIndent();
    }

    // Statements of a loop body are indented; comments there too, unless KEEP_FIRST_COLUMN_COMMENT
    // already placed them at column zero.
    if ((parentType == SQL_LOOP_STATEMENT || parentType == SQL_FOR_LOOP_STATEMENT) &&
        (elementPsi instanceof SqlStatement || (!myContext.commonSettings.KEEP_FIRST_COLUMN_COMMENT && SqlTokens.COMMENT_TOKENS.contains(elementType)))) {
      return Indent.getNormalIndent();
    }

    if (parentType == SQL_SELECT_CLAUSE)
    {
      // The SELECT or PERFORM keyword stays put; the select list and any other child is indented.
      if (elementType != SQL_SELECT && elementType != SQL_PERFORM) return Indent.getNormalIndent();

      return Indent.getNoneIndent();
    }

    if (parentType == SQL_FROM_CLAUSE) {
      // FROM and nested join expressions stay at the clause column, so chained joins do not step
      // further right; tables are indented.
      return elementType == SQL_FROM || elementType == SQL_JOIN_EXPRESSION ? Indent.getNoneIndent() : Indent.getNormalIndent();
    }

    if (parentType == SQL_JOIN_EXPRESSION) {
      return elementType == SQL_JOIN_EXPRESSION ? Indent.getNoneIndent() : Indent.getNormalIndent();
    }

    if (parentType == SQL_JOIN_CONDITION_CLAUSE) {
      // Passing true makes the indent relative to the direct parent, so the condition is indented
      // under its own join.
      return Indent.getNormalIndent(true);
    }
    
    if (parentType == SQL_FUNCTION_CALL && elementType == SQL_EXPRESSION_LIST) return Indent.getContinuationIndent();

    // In "expr AS alias", AS and the alias indent only when they move to a new line.
    if (parentType == SQL_AS_EXPRESSION && (elementType == SQL_AS || elementType == SQL_IDENTIFIER)) return Indent.getNormalIndent();

    // operands of a binary expression after the first one get a continuation indent
    if (parentType == SQL_BINARY_EXPRESSION) return Indent.getContinuationWithoutFirstIndent();

    if (parentType == SQL_VALUES_EXPRESSION) {
      return elementType == SQL_VALUES ? Indent.getNoneIndent() : Indent.getNormalIndent();
    }

    // Any other definition indents its non-keyword, non-parenthesis children; the listed
    // definition types are left to the rules below.
    if (parentPsi instanceof SqlDefinition &&
        (parentType != SQL_AS_EXPRESSION) &&
        (parentType != SQL_COLUMN_DEFINITION) &&
        (parentType != SQL_ATTRIBUTE_DEFINITION) &&
        (parentType != SQL_VARIABLE_DEFINITION) &&
        (parentType != SQL_VARIABLE_DEFINITION) &&
        (parentType != SQL_PARAMETER_DEFINITION) &&
        (parentType != SQL_LABEL_DEFINITION) &&
        !(elementType instanceof SqlKeywordTokenType) &&
        elementType != SQL_RIGHT_PAREN &&
        elementType != SQL_LEFT_PAREN) {
      return Indent.getNormalIndent();
    }

    if (parentType == SQL_SET_ASSIGNMENT) {
      return Indent.getNoneIndent();
    }
    
    // Non-keyword contents of any other clause are indented one level under the clause keyword.
    if (parentPsi instanceof SqlClause && !(elementType instanceof SqlKeywordTokenType)) {
      return Indent.getNormalIndent();
    }

    // In a DML instruction an expression is indented, but a VALUES expression and all other
    // children stay at the instruction column.
    if (parentPsi instanceof SqlDmlInstruction) {
      if (elementPsi instanceof SqlValuesExpression) {
        return Indent.getNoneIndent();
      }
      else if (elementPsi instanceof SqlExpression) {
        return Indent.getNormalIndent();
      }
      else {
        return Indent.getNoneIndent();
      }
    }
    
    return Indent.getNoneIndent();
  }

  /**
   * Leaf block for external PSI nodes: it has no children, imposes no spacing and has no indent,
   * so nothing inside the node gets blocks of its own.
   */
  public static class ReadOnlyBlock extends AbstractBlock {
    public ReadOnlyBlock(@NotNull ASTNode node) {
      super(node, null, null);
    }

    @Nullable
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
      return null;
    }

    public Indent getIndent() {
      return Indent.getNoneIndent();
    }

    public boolean isLeaf() {
      return true;
    }

    @NotNull
    @Override
    protected List<Block> buildChildren() {
      List<Block> blocks = Collections.emptyList();
      assert blocks != null;
      return blocks;
    }
  }
}
