/*
 * Models a database trigger on a table-like element. Its state properties are the set of firing
 * events, its timing ("turn") and its source text. Setters call modifying() before they change a
 * field. setTrigTurn skips that call when the value is unchanged, while setSourceText always makes
 * it. The inner TrigEvents holder keeps the events as one immutable sorted set in an
 * AtomicReference and replaces the whole set on every change. getDisplayOrder and description both
 * build their strings from the holder and the turn.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableSortedSet;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;

import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmTrigger extends DbmTableElement implements DasTrigger {

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * Final, so the holder instance is never replaced; event changes go only through its methods.
   */
  @StateProperty
  public final TrigEvents trigEvents = new TrigEvents();

  /**
   * Null means the timing is not known; description then treats it as ALSO, and getDisplayOrder
   * uses "Z".
   */
  @StateProperty
  @Nullable
  public TrigTurn myTrigTurn;

  @Nullable
  public TrigTurn getTrigTurn() {
    return myTrigTurn;
  }

  public void setTrigTurn(@Nullable TrigTurn trigTurn) {
    // Enum constants are singletons, so == is an exact equality test here, and re-setting the same
    // turn does not mark the trigger modified.
    if (myTrigTurn == trigTurn) {
      return;
    }
    modifying();
    myTrigTurn = trigTurn;
  }

  @StateProperty
  @Nullable
  public String mySourceText;

  @Nullable
  public String getSourceText() {
    return mySourceText;
  }

  public void setSourceText(@Nullable String sourceText) {
    // No equality check here, so setting the same text still calls modifying().
    modifying();
    mySourceText = sourceText;
  }

  public DbmTrigger(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public String getDisplayOrder() {
    // The sort key is the event ordinals, then the turn ordinal or "Z", then '|', then the
    // creation time or "Y", then the object id or "Z". The numbers are formatted with
    // Numbers.toFixLengthNumber at length 12. For example, events with ordinals 0 and 2 and turn
    // ordinal 1 begin the key with "021|". Digits sort before letters, so triggers with known
    // values order ahead of those that use the placeholders.
    String s = trigEvents.getDisplayOrder()
               +
               (myTrigTurn != null ? Integer.toString(myTrigTurn.ordinal()) : "Z")
               + '|' +
               (myCreatedTimestamp != null ? Numbers.toFixLengthNumber(myCreatedTimestamp.getTime(), 12) : "Y") +
               (myObjectId != 0 ? Numbers.toFixLengthNumber(myObjectId, 12) : "Z");
    assert s != null;
    return s;
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    StringBuilder b = new StringBuilder(64);
    b.append("trigger ");
    final String events = trigEvents.toString();
    // A missing turn falls back to ALSO, giving "trigger on <events>". BEFORE_ROW with an event
    // humanized as "insert" would instead give "trigger before insert row".
    TrigTurn turn = myTrigTurn != null ? myTrigTurn : TrigTurn.ALSO;
    switch (turn) {
      case ALSO: b.append("on ").append(events); break;
      case INSTEAD_OF: b.append("instead of ").append(events); break;
      case BEFORE_STMT: b.append("before ").append(events).append(" statement"); break;
      case BEFORE_ROW: b.append("before ").append(events).append(" row"); break;
      case AFTER_ROW: b.append("after ").append(events).append(" row"); break;
      case AFTER_STMT: b.append("after ").append(events).append(" statement"); break;
    }
    String s = b.toString();
    assert s != null;
    return s;
  }

  @NotNull
  @Override
  public DbmLikeTable getTable() {
    // Narrows the inherited nullable result to satisfy the @NotNull override, since a trigger is
    // always built with a table.
    DbmLikeTable table = super.getTable();
    assert table != null;
    return table;
  }

  @SuppressWarnings("SubscriberPotentiallyXmlUnserializable")
  public class TrigEvents implements PropertyHolder {

    /**
     * Starts as the empty NOTHING set and is never null, because every write stores either NOTHING
     * or a built set.
     */
    private final AtomicReference<ImmutableSortedSet<TrigEvent>> myEvents = new AtomicReference<ImmutableSortedSet<TrigEvent>>(NOTHING);

    public void set(@Nullable Set<TrigEvent> events) {
      // Null and empty input both route to clearState, so an empty set is always represented by
      // NOTHING.
      if (events == null || events.isEmpty()) {
        clearState();
        return;
      }
      // copyOf detaches the result from the caller's set, drops duplicates and orders the events
      // by enum declaration order.
      final ImmutableSortedSet<TrigEvent> evs = ImmutableSortedSet.copyOf(events);
      modifying();
      myEvents.set(evs);
    }

    public void set(@Nullable TrigEvent event) {
      if (event == null) {
        clearState();
        return;
      }
      final ImmutableSortedSet<TrigEvent> evs = ImmutableSortedSet.of(event);
      modifying();
      myEvents.set(evs);
    }

    /**
     * Lock-free update loop. It reads a snapshot, returns if the event is already present, builds
     * a new set, and retries if another thread swapped the reference in between. On a retry,
     * modifying() runs again.
     */
    public void add(@NotNull TrigEvent event) {
      boolean ok;
      do {
        final ImmutableSortedSet<TrigEvent> old = myEvents.get();
        if (old.contains(event)) {
          return;
        }
        modifying();
        final ImmutableSortedSet<TrigEvent> neo = old.isEmpty() ? ImmutableSortedSet.of(event) :
                                                  ImmutableSortedSet.<TrigEvent>naturalOrder().addAll(old).add(event).build();
        ok = myEvents.compareAndSet(old, neo);
      } while (!ok);
    }

    @NotNull
    public SortedSet<TrigEvent> get() {
      SortedSet<TrigEvent> set = myEvents.get();
      assert set != null;
      return set;
    }

    /**
     * Concatenates the ordinals in set order. For example, events with ordinals 1 and 3 give "13",
     * and an empty set gives "Z" so that it sorts after digit keys.
     */
    @NotNull
    public String getDisplayOrder() {
      SortedSet<TrigEvent> events = get();
      int n = events.size();
      switch (n) {
        case 0: {
          String s = "Z";
          assert s != null;
          return s;
        }
        case 1: {
          String s = Integer.toString(events.first().ordinal());
          assert s != null;
          return s;
        }
        default: {
          StringBuilder b = new StringBuilder(n);
          for (TrigEvent event : events) {
            b.append(event.ordinal());
          }
          String s = b.toString();
          assert s != null;
          return s;
        }
      }
    }

    public boolean isNotEmpty() {
      return !myEvents.get().isEmpty();
    }

    /**
     * Writes each event's code character in ordinal order, so two events yield a two-character
     * string. An empty set exports as null.
     */
    @Nullable
    @Override
    public String exportState() {
      SortedSet<TrigEvent> events = get();
      int n = events.size();
      switch (n) {
        case 0: return null;
        case 1: return Character.toString(events.first().code);
        default: {
          StringBuilder b = new StringBuilder(n);
          for (TrigEvent event : events) {
            b.append(event.code);
          }
          return b.toString();
        }
      }
    }

    @Override
    public void importState(@Nullable String text) {
      // Null or empty text clears the events rather than leaving the previous ones in place.
      if (text == null || text.length() == 0) {
        clearState();
        return;
      }
      final ImmutableSortedSet.Builder<TrigEvent> b = ImmutableSortedSet.naturalOrder();
      // Tests every known event for its code anywhere in the text. Order, repeats and unknown
      // characters are therefore ignored, and text that matches nothing clears the set through
      // set().
      for (TrigEvent event : TrigEvent.values()) {
        if (text.indexOf(event.code) >= 0) {
          b.add(event);
        }
      }
      set(b.build());
    }

    @Override
    public void clearState() {
      // Already empty: returns without calling modifying(), so clearing twice marks the trigger
      // only once.
      if (myEvents.get().isEmpty()) {
        return;
      }
      modifying();
      myEvents.set(NOTHING);
    }

    @Override
    public String toString() {
      // Joins the humanized names with a bare ',' and no space. An empty set gives "", which
      // leaves description as just "trigger on ".
      SortedSet<TrigEvent> events = myEvents.get();
      int n = events.size();
      switch (n) {
        case 0: return "";
        case 1: return DbmUtil.humanizeEnumName(events.first().name());
        default:
          StringBuilder b = new StringBuilder(n);
          boolean was = false;
          for (TrigEvent event : events) {
            if (was) {
              b.append(',');
            } else {
              was = true;
            }
            b.append(DbmUtil.humanizeEnumName(event.name()));
          }
          return b.toString();
      }
    }

  }

  private static final ImmutableSortedSet<TrigEvent> NOTHING = ImmutableSortedSet.of();

}
