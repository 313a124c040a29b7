/*
 * Static helpers shared by SQL dialects: loading resources bundled with a dialect class,
 * collecting keywords from function definitions, and working out which USE-style imports apply at
 * a PSI location. Imports come from two places. The dialect's import provider adds names from
 * matching data sources, and the file's USE statements add the rest. calcImports gathers both, and
 * buildImports caches the list per file. getNearestImportInfo picks the last import of a kind that
 * precedes a place, using placeBefore to order elements by stub tree or text offset.
 * checkFileImports then tests an object against that import's chain with NameChecker.
 */
package com.intellij.sql.dialects;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Case;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.PsiFileWithStubSupport;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.NameChecker;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectImplUtil {
  public static Logger LOG = Logger.getInstance("com.intellij.sql.dialects.DialectSupport");

  private SqlDialectImplUtil() {

  }

  @NotNull
  public static String getDialectHelpResource(Class dialectClass, @NonNls String name) throws IOException {
    String resourceName = null;
    InputStream zipIs = null;
    for (Class current = dialectClass; current != null; current = current.getSuperclass()) {
      String specificResourceName = "help/" + getSqlDialectName(current) + "-help.zip";
      zipIs = current.getClassLoader().getResourceAsStream(specificResourceName);
      // While nothing is found, the name from the first, most specific class is kept, so the
      // not-found message names the subclass's zip rather than the last superclass tried.
      resourceName = zipIs == null && resourceName != null ? resourceName : specificResourceName;
      if (zipIs != null) {
        break;
      }
    }

    if (zipIs == null) {
      throw new IOException(SqlMessages.message("help.file.0.not.found", resourceName));
    }

    String text;
    try {
      text = loadFileFromZip(zipIs, name);
    }
    catch (IOException e) {
      LOG.warn(e);
      throw new IOException(SqlMessages.message("help.file.0.not.found", name) + "\n" + e.getMessage(), e);
    }

    // A null result means the zip has no entry with that name, so the message uses the
    // "zip!/entry" form.
    if (text == null) {
      throw new IOException(SqlMessages.message("help.file.0.not.found", resourceName + "!/" + name));
    }

    return text;
  }

  @Nullable
  public static String loadFileFromZip(InputStream stream, @NonNls String fileName) throws IOException {
    if (stream == null) return null;
    ZipInputStream zip = null;
    try {
      zip = new ZipInputStream(stream);

      for (ZipEntry zipEntry = zip.getNextEntry(); zipEntry != null; zipEntry = zip.getNextEntry()) {
        if (zipEntry.getName().equalsIgnoreCase(fileName)) {
          return new String(FileUtil.adaptiveLoadText(new InputStreamReader(zip)));
        }
      }
      return null;
    }
    finally {
      if (zip != null) {
        zip.close();
      }
    }
  }

  /**
   * Fills and returns the caller's set, so one set can gather keywords across several calls;
   * definitions with no prototypes add nothing.
   */
  public static Set<String> getAllKeywordsFromDefinition(Collection<SqlFunctionDefinition> definitions, Set<String> keywords) {
    for (SqlFunctionDefinition def : definitions) {
      for (SqlFunctionDefinition.Prototype prototype : def.getPrototypes()) {
        getAllKeywordsFromDefinition(prototype, keywords);
      }
    }

    return keywords;
  }

  /**
   * Recurses into nested parameter blocks so keywords at any depth are collected; parameters that
   * are neither keywords nor blocks are ignored.
   */
  public static void getAllKeywordsFromDefinition(SqlFunctionDefinition.ParameterBlock block, Set<String> keywords) {
    for (SqlFunctionDefinition.Parameter parameter : block.getParams()) {
      if (parameter instanceof SqlFunctionDefinition.Keyword) {
        keywords.add(((SqlFunctionDefinition.Keyword)parameter).getName());
      }
      else if (parameter instanceof SqlFunctionDefinition.ParameterBlock) {
        getAllKeywordsFromDefinition((SqlFunctionDefinition.ParameterBlock)parameter, keywords);
      }
    }
  }

  @NotNull
  private static String getSqlDialectName(@NotNull Class<?> dialectClass) {
    String className = dialectClass.getName();
    int endIndex = className.indexOf("Dialect");
    String name = className.substring(className.lastIndexOf('.') + 1, endIndex > -1 ? endIndex : className.length())
      .toLowerCase(Locale.ENGLISH);
    return name;
  }

  @NotNull
  public static Map<String, DasObject> buildEntities(@NotNull ObjectKind kind, String... names) {
    Map<String, DasObject> result = ContainerUtil.newLinkedHashMap();
    for (String name : names) {
      result.put(name, new ReservedEntity(name, kind));
    }
    return result;
  }

  /**
   * Name casing comes from the data source model for database elements and from the file
   * otherwise. The loop walks the nearest import's chain, so each reference of that USE statement
   * is tried in turn.
   */
  public static boolean checkFileImports(final SqlFile sqlFile, final DasObject object, @Nullable final PsiElement place) {
    SqlLanguageDialectEx dialect = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
    CasingProvider casing = object instanceof DbElement ? ((DbElement)object).getDataSource().getModel() : sqlFile;
    for (ImportInfo info = getNearestImportInfo(place, buildImports(sqlFile), object.getKind()); info != null; info = info.next) {
      NameChecker nameChecker = new NameChecker(info.name, info.casing, true, dialect, casing);
      if (nameChecker.checkName(object, null)) return true;
    }

    return false;
  }

  @Nullable
  public static ImportInfo getNearestImportInfo(PsiElement place, List<ImportInfo> infos, ObjectKind type) {
    if (infos.isEmpty()) return null;
    PsiElement scope = place;
    while (scope != null) {
      if (!(scope instanceof DummyHolder)) {
        if (scope instanceof StubBasedPsiElement && ((StubBasedPsiElement)scope).getStub() != null) break;
        if (scope instanceof PsiFileWithStubSupport && ((PsiFileWithStubSupport)scope).getStubTree() != null) break;
        if (scope instanceof PsiFile) {
          scope = null;
          break;
        }
      }
      scope = scope.getContext();
    }
    scope = scope == null ? place : scope;
    for (ImportInfo info : ContainerUtil.reverse(infos)) {
      if (info.kind == type && placeBefore(info.element, scope)) return info;
    }
    return null;
  }

  /**
   * A null on either side counts as "before". For two stubbed elements the order is taken from the
   * stub tree, and otherwise from text offsets.
   */
  public static boolean placeBefore(PsiElement e1, PsiElement e2) {
    if (e1 == null || e2 == null) return true;
    if (e1 instanceof StubBasedPsiElement && e2 instanceof StubBasedPsiElement) {
      StubElement stub1 = ((StubBasedPsiElement)e1).getStub();
      StubElement stub2 = ((StubBasedPsiElement)e2).getStub();
      // compare positions in the stub tree when both elements are stubbed, otherwise fall back to text offsets
      if (stub1 != null && stub2 != null) {
        ArrayList<StubElement> parents1 = new ArrayList<StubElement>();
        for (StubElement stub = stub1; stub != null; stub = stub.getParentStub()) parents1.add(stub);
        StubElement<?> current = stub2, prev = null;
        // Climbs from stub2 toward the root until it reaches an ancestor of stub1. Reaching stub1
        // itself, or a stub2 that is already on stub1's ancestor chain, yields true. Otherwise the
        // common ancestor's children are scanned: the child leading to stub1 (prevParent) and the
        // one leading to stub2 (prev) are compared by which comes first.
        while (current != null) {
          if (current == stub1) return true;
          int idx = parents1.indexOf(current);
          if (idx == -1) {
            prev = current;
            current = current.getParentStub();
            continue;
          }
          if (idx == 0 || prev == null) return true;
          StubElement prevParent = parents1.get(idx - 1);
          for (StubElement child : current.getChildrenStubs()) {
            if (child == prevParent) return true;
            if (child == prev) return false;
          }
          // Both branches are children of the common ancestor, so one of them must be found in its
          // child list.
          throw new AssertionError();
        }
      }
    }
    // If the stubs share no ancestor, or either element is unstubbed, equal start offsets give
    // false.
    return e1.getTextRange().getStartOffset() < e2.getTextRange().getStartOffset();
  }

  /**
   * Reads the stored user name without prompting and offers it as a schema import. The config is
   * cast to DatabaseSystem, and an empty or null user name adds nothing.
   */
  public final static PairConsumer<RawConnectionConfig, PairConsumer<String, ObjectKind>> USER_NAME_SCHEMA_PROVIDER =
    new PairConsumer<RawConnectionConfig, PairConsumer<String, ObjectKind>>() {
      @Override
      public void consume(RawConnectionConfig info, PairConsumer<String, ObjectKind> consumer) {
        Pair<String, String> credentials = DatabaseCredentials.getInstance().getCredentialsNoUI((DatabaseSystem)info);
        if (StringUtil.isNotEmpty(credentials.first)) consumer.consume(credentials.first, ObjectKind.SCHEMA);
      }
    };

  /**
   * One link in a chain built from a single USE statement; next holds the following reference of
   * that statement. element is null for provider imports, which are single links with MIXED
   * casing.
   */
  public static class ImportInfo {
    public final PsiElement element;
    public final String name;
    public final ObjectKind kind;
    public final Case casing;
    public final ImportInfo next;

    private ImportInfo(@Nullable PsiElement element, String name, ObjectKind kind, Case casing, @Nullable ImportInfo next) {
      this.element = element;
      this.name = name;
      this.kind = kind;
      this.casing = casing;
      this.next = next;
    }
  }

  @NotNull
  public static List<ImportInfo> buildImports(SqlFile sqlFile) {
    // The list is recomputed whenever the file or DbPsiFacade reports a change, since both are the
    // result's dependencies.
    final List<ImportInfo> cachedValue = CachedValuesManager.getCachedValue(sqlFile, new CachedValueProvider<List<ImportInfo>>() {
      public CachedValueProvider.Result<List<ImportInfo>> compute() {
        return new Result<List<ImportInfo>>(calcImports(sqlFile),
                                            sqlFile, DbPsiFacade.getInstance(sqlFile.getProject()));
      }
    });
    return cachedValue;
  }

  @NotNull
  protected static List<ImportInfo> calcImports(SqlFile sqlFile) {
    final ArrayList<ImportInfo> result = ContainerUtil.newArrayList();
    SqlLanguageDialectEx language = ((SqlLanguageDialectEx)sqlFile.getSqlLanguage());
    DatabaseDialect dialect = language.getDatabaseDialect();
    PairConsumer<RawConnectionConfig, PairConsumer<String, ObjectKind>> importProvider = language.getImportProvider();
    if (importProvider != null) {
      PairConsumer<String, ObjectKind> consumer = new PairConsumer<String, ObjectKind>() {
        @Override
        public void consume(String name, ObjectKind type) {
          result.add(new ImportInfo(null, name, type, Case.MIXED, null));
        }
      };
      for (DbDataSource dataSource : SqlDataSourceMappings.getInstance(sqlFile.getProject()).getDataSources(sqlFile)) {
        if (!(dataSource.getDelegate() instanceof RawConnectionConfig)) continue;
        if (DbImplUtil.getDatabaseDialect(dataSource) != dialect) continue;
        RawConnectionConfig info = (RawConnectionConfig)dataSource.getDelegate();
        importProvider.consume(info, consumer);
      }
    }

    for (SqlElement statement : sqlFile.getDdl()) {
      if (!(statement instanceof SqlUseDatabaseStatement)) continue;
      SqlUseDatabaseStatement useStatement = (SqlUseDatabaseStatement)statement;
      ImportInfo info = null;
      // Iterating backward and linking each new node to the previous one leaves the chain in
      // source order. For references [db, schema], the schema node is built first and then db with
      // next = schema.
      for (SqlReferenceExpression ref : ContainerUtil.iterateBackward(useStatement.getUseReferences())) {
        ObjectKind kind = ref.getReferenceElementType().getTargetKind();
        boolean isPlain = SqlImplUtil.hasPlainIdentifier(ref, dialect);
        // choose picks the file's casing for this kind depending on whether the identifier is
        // plain.
        info = new ImportInfo(statement, ref.getName(), kind, sqlFile.getCasing(kind, null).choose(isPlain), info);
      }
      // A USE statement without references leaves info null and adds nothing.
      ContainerUtil.addIfNotNull(result, info);
    }
    return result;
  }

  public static Set<String> loadSystemVars(SqlLanguageDialect dialect) {
    return loadTokens(dialect, "systemVars.txt");
  }

  /**
   * Tokens are split on runs of whitespace into a case-insensitive set. A missing resource yields
   * an empty set, and read errors are logged and also leave an empty set.
   */
  public static Set<String> loadTokens(SqlLanguageDialect dialect, String fileName) {
    THashSet<String> result = new THashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      String tokens = loadDialectResource(dialect.getClass(), fileName);
      if (StringUtil.isNotEmpty(tokens)) Collections.addAll(result, tokens.split("(?m)\\s+"));
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  /**
   * Resolves the name inside the dialect class's own package, e.g. a.b.XDialect with
   * "systemVars.txt" gives "a/b/systemVars.txt". Unlike help lookup, superclasses are not
   * searched, and a missing resource returns an empty string.
   */
  public static String loadDialectResource(Class dialectClass, String name) throws IOException {
    String dialectName = dialectClass.getName();
    String packageName = dialectName.substring(0, dialectName.lastIndexOf('.') + 1).replace('.', '/');
    String xmlResource = packageName + name;
    InputStream xmlIs = dialectClass.getClassLoader().getResourceAsStream(xmlResource);
    return xmlIs == null ? "" : FileUtil.loadTextAndClose(new InputStreamReader(xmlIs));
  }
}
