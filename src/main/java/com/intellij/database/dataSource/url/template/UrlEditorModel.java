package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The URL of a data source and its parameters by the driver's URL templates (one group a
 * template): setting the URL selects the template it matches and reads the parameters out of it;
 * setting a parameter writes the URL anew from the active template.
 */
public class UrlEditorModel extends UrlEditorModelBase {
  private final List<StatelessJdbcUrlParser> myParsers;
  private final List<JdbcUrlParser> myStatefull = new ArrayList<JdbcUrlParser>();
  private String myUrl = "";
  private int myActiveGroup;
  private boolean myUrlOnly;

  public UrlEditorModel(@NotNull List<StatelessJdbcUrlParser> parsers) {
    myParsers = new ArrayList<StatelessJdbcUrlParser>(parsers);
    // The stateful parsers stand at the same indexes as the templates. Every index lookup depends
    // on this.
    for (StatelessJdbcUrlParser parser : myParsers) myStatefull.add(parser.createStatefull());
  }

  /** Takes the other model's URL, active template, parameters and mode. */
  public void assign(@NotNull UrlEditorModel other) {
    myUrlOnly = other.myUrlOnly;
    // The other model may have more templates. The index is clamped to this model's range, and is
    // 0 when there are none.
    myActiveGroup = Math.min(other.myActiveGroup, Math.max(0, myParsers.size() - 1));
    setUrl(other.myUrl);
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  /** Takes the URL: the template it matches (the active one first) becomes active and gives the parameters. */
  public void setUrl(@NotNull String url) {
    myUrl = url;
    if (myParsers.isEmpty()) return;
    // The active template is tried first, so a URL that several templates match keeps the one
    // chosen.
    if (myParsers.get(myActiveGroup).matches(url)) {
      myStatefull.get(myActiveGroup).setUrlText(url);
      return;
    }
    // When no template matches, the URL is kept, but the active template and its parameter values
    // stay as they were.
    for (int i = 0; i < myParsers.size(); i++) {
      if (myParsers.get(i).matches(url)) {
        myActiveGroup = i;
        myStatefull.get(i).setUrlText(url);
        return;
      }
    }
  }

  public boolean isUrlOnly() {
    return myUrlOnly;
  }

  public void setUrlOnly(boolean urlOnly) {
    myUrlOnly = urlOnly;
  }

  public int getGroupsCount() {
    return myParsers.size();
  }

  @NotNull
  public StatelessParametersHolder getGroup(int index) {
    return new StatelessParametersHolder(myParsers.get(index));
  }

  @NotNull
  public String getGroupName(int index) {
    return myParsers.get(index).getName();
  }

  public int getActiveGroupId() {
    // Gives -1 when there are no templates. Every other index use relies on there being at least
    // one.
    return myParsers.isEmpty() ? -1 : myActiveGroup;
  }

  /** Makes the template active; the URL is written anew from it with the parameters the templates share. */
  public void selectGroup(int index) {
    if (index == myActiveGroup || index < 0 || index >= myParsers.size()) return;
    JdbcUrlParser from = myStatefull.get(myActiveGroup);
    JdbcUrlParser to = myStatefull.get(index);
    Map<String, String> values = new LinkedHashMap<String, String>();
    // Source parameters without a value are copied as null. Shared parameters that are unset in
    // the source become unset in the target too.
    for (String parameter : from.getParameters()) values.put(parameter, from.getParameter(parameter));
    myActiveGroup = index;
    // Parameters only the target has keep the values its parser held from before.
    for (String parameter : to.getParameters()) {
      if (values.containsKey(parameter)) to.setParameter(parameter, values.get(parameter));
    }
    myUrl = to.getUrlText();
    // The rendered text is parsed again, so the values match the text. When the text doesn't fit
    // the template, the values are cleared.
    to.setUrlText(myUrl);
  }

  @Nullable
  public StatelessJdbcUrlParser getCurrentParser() {
    return myParsers.isEmpty() ? null : myParsers.get(myActiveGroup);
  }

  /** The template the URL matches: the active one, else the first that does; the active one when none does. */
  @Nullable
  public StatelessJdbcUrlParser getMeaningfullParser() {
    if (myParsers.isEmpty()) return null;
    if (myParsers.get(myActiveGroup).matches(myUrl)) return myParsers.get(myActiveGroup);
    for (StatelessJdbcUrlParser parser : myParsers) {
      if (parser.matches(myUrl)) return parser;
    }
    return myParsers.get(myActiveGroup);
  }

  /** Whether the URL matches the active template. */
  public boolean isParserValid() {
    return getState() == State.VALID;
  }

  @NotNull
  public State getState() {
    // An empty URL is EMPTY even when a template could match it, so isParserValid is false for it.
    if (myParsers.isEmpty() || myUrl.isEmpty()) return State.EMPTY;
    return myParsers.get(myActiveGroup).matches(myUrl) ? State.VALID : State.INVALID;
  }

  /** The active template's parameters. */
  @NotNull
  public List<String> getParameters() {
    return myParsers.isEmpty() ? Collections.<String>emptyList() : myStatefull.get(myActiveGroup).getParameters();
  }

  @Nullable
  public String getParameter(@NotNull String name) {
    return myParsers.isEmpty() ? null : myStatefull.get(myActiveGroup).getParameter(name);
  }

  /** Sets the parameter of the active template and writes the URL anew from it. */
  public void setParameter(@NotNull String name, @Nullable String value) {
    if (myParsers.isEmpty()) return;
    JdbcUrlParser parser = myStatefull.get(myActiveGroup);
    // Names the active template doesn't have are ignored, and the URL is left as it is.
    if (!parser.getParameters().contains(name)) return;
    parser.setParameter(name, value);
    myUrl = parser.getUrlText();
    // The URL is parsed again, so getParameter returns what the text now holds. A value its
    // pattern can't take may stop the text from matching and clear every value.
    parser.setUrlText(myUrl);
  }

  /** Where the parameter's value stands in the URL; null when the URL doesn't match or leaves it out. */
  @Nullable
  public TextRange getParameterRange(@NotNull String name) {
    StatelessJdbcUrlParser parser = getCurrentParser();
    if (!(parser instanceof StatelessTemplateJdbcUrlParser)) return null;
    Map<String, int[]> ranges = ((StatelessTemplateJdbcUrlParser)parser).getDecomposition().matchRanges(myUrl);
    int[] range = ranges == null ? null : ranges.get(name);
    // The offsets point into the current URL.
    return range == null ? null : new TextRange(range[0], range[1]);
  }

  /** The part of the URL that the active template doesn't take: from the end of its longest matching start. */
  @NotNull
  public List<TextRange> getInvalidRanges() {
    if (getState() != State.INVALID) return Collections.emptyList();
    StatelessJdbcUrlParser parser = getCurrentParser();
    int valid = 0;
    for (int i = myUrl.length() - 1; i > 0; i--) {
      if (prefixCanMatch(parser, myUrl.substring(0, i))) {
        valid = i;
        break;
      }
    }
    return Collections.singletonList(new TextRange(valid, myUrl.length()));
  }

  private static boolean prefixCanMatch(StatelessJdbcUrlParser parser, String prefix) {
    // Only template parsers can check a start. With other parsers, the whole URL is marked.
    if (!(parser instanceof StatelessTemplateJdbcUrlParser)) return false;
    return ((StatelessTemplateJdbcUrlParser)parser).getDecomposition().matchesPrefix(prefix);
  }
}
