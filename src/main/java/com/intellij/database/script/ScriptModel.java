package com.intellij.database.script;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.containers.JBIterable;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A script as the statements it runs, in order: each statement's object (its PSI), range and text.
 */
public class ScriptModel<T> {
  private final CharSequence myText;
  private final List<T> myObjects;
  private final List<TextRange> myRanges;

  public ScriptModel(@NotNull CharSequence text, @NotNull List<T> objects, @NotNull List<TextRange> ranges) {
    myText = text;
    myObjects = objects;
    myRanges = ranges;
  }

  /** A cursor before the first statement. */
  @NotNull
  public StatementIt<T> statements() {
    return new StatementIt<T>(this);
  }

  /** The part of the script in the range: the statements that lie in it or touch it. */
  @NotNull
  public ScriptModel<T> subModel(@NotNull TextRange range) {
    // The sub-model shares the whole text, so its ranges keep their offsets into that text.
    List<T> objects = new java.util.ArrayList<T>();
    List<TextRange> ranges = new java.util.ArrayList<TextRange>();
    for (int i = 0; i < myRanges.size(); i++) {
      TextRange r = myRanges.get(i);
      if (r.intersects(range)) {
        objects.add(myObjects.get(i));
        ranges.add(r);
      }
    }
    return new ScriptModel<T>(myText, objects, ranges);
  }

  /** A position in the statements of a script; advanced in place by its cursor. */
  public static class StatementIt<T> {
    private final ScriptModel<T> myModel;
    /**
     * Starts at -1 so the first advance moves to the first statement. Calling range() before that
     * throws an IndexOutOfBoundsException.
     */
    private int myIndex = -1;

    StatementIt(@NotNull ScriptModel<T> model) {
      myModel = model;
    }

    public boolean advance() {
      // Once past the end, the index keeps growing on every call and the call keeps returning
      // false.
      return ++myIndex < myModel.myObjects.size();
    }

    /** The statements, the same cursor advanced at each step. */
    @NotNull
    public JBIterable<StatementIt<T>> asCursor() {
      // Every element is this same object, so range and text must be read before the next step. A
      // second iteration shares the index and goes on from where the first one stopped.
      return JBIterable.from(() -> new Iterator<StatementIt<T>>() {
        private boolean myReady;
        private boolean myHasNext;

        @Override
        public boolean hasNext() {
          // The cursor advances only once per element, however many times hasNext is called.
          if (!myReady) {
            myHasNext = advance();
            myReady = true;
          }
          return myHasNext;
        }

        @Override
        public StatementIt<T> next() {
          if (!hasNext()) throw new NoSuchElementException();
          myReady = false;
          return StatementIt.this;
        }
      });
    }

    @NotNull
    public TextRange range() {
      return myModel.myRanges.get(myIndex);
    }

    /**
     * The statement's text with the values of the storage put in place of its parameters
     * (${name}), those the condition takes left as they are.
     */
    @NotNull
    public String text(@Nullable Map<String, String> parameters, @NotNull Condition<? super String> keep) {
      String text = range().subSequence(myModel.myText).toString();
      // Without parameters, the text is returned as written.
      if (parameters == null) return text;
      for (Map.Entry<String, String> e : parameters.entrySet()) {
        // Parameters {x=1} turn "a=${x}" into "a=1" unless keep accepts "x". Entries are replaced
        // one after another in map order, so a value that holds ${y} may itself be replaced by a
        // later entry.
        if (!keep.value(e.getKey())) text = text.replace("${" + e.getKey() + "}", e.getValue());
      }
      return text;
    }
  }
}
