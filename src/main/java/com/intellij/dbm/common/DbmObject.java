/*
 * Defines the abstract base of model nodes that carry a name, an object id, a state number, a
 * comment and timestamps, own an ordered list of child families, and sit in one family of their
 * parent. Each setter compares the old and new value first and calls modifying() only on a real
 * change; modifying() reports the change to the model and refuses to touch dropped objects.
 * Identities, object paths and relative paths are built by walking parent() up to the root. Name
 * lookup searches this object's families, then the parent's, and hands longer paths to the
 * enclosing schema's resolver. References are kept in the model's forward and backward multimaps
 * keyed by source and target, and drop() tears them down before removing the object.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.dbm.common.DbmRef.ResolvedRef;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Dates;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * Base class of the model nodes that have an identity of their own: a name (natural or surrogate),
 * an object id and a place in a family of the parent object, plus a state number and timestamps.
 * An object id of {@link #NO_ID} means "no id".
 */
public abstract class DbmObject extends DbmElement implements DbmNamedObject {
    /**
     * Marks an object with no id. drop() resets the id to this value, and setObjectId reports that
     * change to the schema like any other.
     */
    public static final long NO_ID = 0;

    /**
     * Stored interned by the constructor and by setName. setName turns an empty string into null,
     * and getNameOrNull compares against DasUtil.NO_NAME with a reference check, so interning
     * keeps that comparison meaningful.
     */
    @StateProperty @Nullable
    public String myName;             // Always intern-ed
    /**
     * getNaturalNameOrNull hides a surrogate name, and collectState leaves it out unless
     * surrogates are requested.
     */
    @StateProperty public boolean myNameSurrogate;      // The name is a surrogate, not a natural one

    /**
     * Starts with no id until setObjectId assigns one.
     */
    @StateProperty public long myObjectId = NO_ID;
    @StateProperty public boolean myObjectSurrogate;    // The object itself is a surrogate

    /**
     * Child families in the order given to assignFamilies, with EmptyFamily entries removed. It
     * starts as the shared empty list, so every loop over families also works before any families
     * are assigned.
     */
    private @NotNull ImmutableList<Family<? extends DbmObject>> myFamilies = NO_FAMILIES;
    /**
     * Set through setParentFamily. childIndex and getParentFamily assert that it is present, and
     * drop() removes this object from it.
     */
    private Family<? extends DbmObject> myParentFamily; // The family that contains this object

    @StateProperty @Nullable public String myComment;
    /**
     * Changed only through setStateNumber, which reports the change to the model like the other
     * setters.
     */
    @StateProperty public long myStateNumber;

    /**
     * Both timestamps are read and written through Dates.copy, and the setters compare with
     * Dates.eq before reporting a change.
     */
    @StateProperty public Date myCreatedTimestamp;
    @StateProperty public Date myModifiedTimestamp;

    /**
     * Transient, so it takes no part in the collected state. It is set by markSyncPending and
     * cleared by resetSyncPending.
     */
    private transient boolean mySyncPending;
    /**
     * Set as the last step of drop(). It makes a second drop() a no-op and makes modifying()
     * throw, which blocks every setter on a dropped object.
     */
    private transient boolean myDropped;


    /**
     * The dependency reference is created here because the field is final and needs this object as
     * its owner. The name is interned with null as the second argument.
     */
    DbmObject(@NotNull DbmModel model, @Nullable String name) {
        super(model);
        myName = DbUtil.intern(name, null);
        myInternalDependencies = new ObjectsRef<DbmObject, DbmObject>(this, DbmObject.class);
    }


    // == Identity ==

    @Override
    public abstract @NotNull ObjectKind kind();

    /**
     * Collects only the real families into an immutable list and replaces any earlier list. The
     * order of the arguments becomes the search order of findChild and getFamilyByName, and drop()
     * handles the families in the reverse order.
     */
    protected void assignFamilies(Family<? extends DbmObject>... families) {
        ImmutableList.Builder<Family<? extends DbmObject>> b = ImmutableList.builder();
        for (Family<?> family : families) {
            if (!(family instanceof EmptyFamily)) b.add(family);
        }
        myFamilies = b.build();
    }

    /**
     * Plain assignment: no modification is reported.
     */
    void setParentFamily(Family<? extends DbmObject> parentFamily) {
        myParentFamily = parentFamily;
    }

    /**
     * Null at the root; every upward walk in this class stops there.
     */
    public abstract @Nullable DbmObject parent();

    /**
     * Recurses up the parent chain and answers true when the object is this one or any ancestor.
     * For a column c in table t in schema s, c.hasInPath(s) is true and s.hasInPath(c) is false.
     */
    boolean hasInPath(@NotNull DbmObject object) {
        if (this == object) return true;
        DbmObject parent = parent();
        if (parent != null) return parent.hasInPath(object);
        return false;
    }

    /**
     * Zero-based position in the parent family; identity adds one to it.
     */
    public int childIndex() {
        assert myParentFamily != null;    // Set once the object is attached to a family
        return myParentFamily.indexOf(this);
    }

    /**
     * Uses the natural name only, so an unnamed or surrogate-named object gets its 1-based
     * position: the third object of its family becomes "#3".
     */
    @Override
    public @NotNull String identity() {
        String naturalName = getNaturalNameOrNull();
        String s = naturalName != null ? naturalName : "#" + (childIndex() + 1);
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "identity"));
        return s;
    }

    /**
     * Prefixes parent identities until the parent lies on the scope's own path. For column c in
     * table t in schema s with scope s: t is not on s's path, so the prefix is t.identity(s); for
     * t the parent s is on that path, which gives "t". The result is "t.c".
     */
    @Override
    public @NotNull String identity(DbmObject scope) {
        DbmObject parent = parent();
        // scope is only dereferenced here, so it may be null only for an object without a parent.
        if (parent != null && !scope.hasInPath(parent)) {
            String prefix = parent.identity(scope);
            String s = prefix + '.' + identity();
            if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "identity"));
            return s;
        }
        String s = identity();
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "identity"));
        return s;
    }

    /**
     * With includingSurrogate the name goes through getNameOrNull, so a surrogate name is used but
     * a stored NO_NAME still falls back to the "#n" position form.
     */
    @Override
    public @NotNull String identity(boolean includingSurrogate) {
        String id = includingSurrogate ? getNameOrNull() : getNaturalNameOrNull();
        if (id == null)  id = "#" + (childIndex() + 1);
        String s = id;
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "identity"));
        return s;
    }

    /**
     * Exact, case-sensitive comparison against identity(), unlike isName, which follows the
     * namespace casing.
     */
    public boolean isIdentity(@NotNull String identity) {
        return identity().equals(identity);
    }

    /**
     * A typed object yields its type specification, then " NN" when it is not null, then the
     * default expression if it is non-empty. An int column that is not null with default 0 gives
     * "int NN default 0". Any other object gives the code of its kind.
     */
    @Override
    public @NotNull String description(boolean includeSurrogates) {
        if (this instanceof DasTypedObject) {
            DasTypedObject typedThis = (DasTypedObject) this;
            StringBuilder b = new StringBuilder(60);

            b.append(typedThis.getDataType().getSpecification());
            if (typedThis.isNotNull()) b.append(" NN");

            String defaultExpression = typedThis.getDefault();
            if (defaultExpression != null && defaultExpression.length() > 0) b.append(" default ").append(defaultExpression);

            String s = b.toString();
            if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "description"));
            return s;
        }

        String s = kind().code();
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "description"));
        return s;
    }

    public @NotNull String getDisplayOrder() {
        String name = getName();
        char c = isNameSurrogate() ? '.' : '@';
        String s = c + StringUtil.toLowerCase(name);
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getDisplayOrder"));
        return s;
    }

    /**
     * Repeated calls return at once. The parent is told of the change first, which also fails if
     * the parent is already dropped.
     */
    public void drop() {
        if (myDropped) return;

        DbmObject parent = parent();
        if (parent != null) parent.modifying();

        // References go before the children, and the children go before the model is notified and
        // this object leaves its family.
        detachAllReferences();
        dropChildrenSilently();

        model.doingObjectRemove(this);

        if (myParentFamily != null) myParentFamily.removeObject(this);

        // Must come before myDropped is set, because setObjectId calls modifying(), which would
        // throw on a dropped object. It also needs schema() to still find a schema above this
        // object.
        setObjectId(NO_ID);

        myDropped = true;
    }

    /**
     * Walks the families from last to first and drops every child, which recursively drops that
     * child's own subtree.
     */
    public void dropChildrenSilently() {
        for (int i = myFamilies.size() - 1; i >= 0; i--) {
            Family<?> family = myFamilies.get(i);
            for (DbmObject child : family) {
                child.drop();
            }
        }
    }

    /**
     * Every setter calls this before it writes a field, so a dropped object cannot change and the
     * model sees each change.
     */
    protected void modifying() {
        if (myDropped) throw new IllegalStateException("Attempted to modify a dropped object: " + getName() + ": " + getClass().getSimpleName());
        model.doingObjectModify(this);
    }

    // == Name and number ==

    public void setName(@Nullable String name) {
        // Returns before any change is reported when the names are equal.
        if (Strings.eq(myName, name)) return;
        // The old name is captured before the field changes so that nameIsChanged receives both
        // values.
        String oldName = myName;
        modifying();
        String newName;
        // An empty string is stored as null, so hasName() is false afterwards.
        if (name == null || name.isEmpty()) {
            newName = null;
            myName = null;
        }  else {
            newName = DbUtil.intern(name);
            myName = newName;
        }
        nameIsChanged(oldName, newName);
    }

    @Override
    public @NotNull String getName() {
        // A missing name is replaced with DasUtil.NO_NAME.
        String s = ObjectUtils.notNull(myName, DasUtil.NO_NAME);
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getName"));
        return s;
    }

    @Override
    public @Nullable String getNameOrNull() {
        String theName = myName;
        // Reference comparison: a stored name that is the NO_NAME instance itself counts as no
        // name.
        return theName != null && theName != DasUtil.NO_NAME ? theName : null;
    }

    @Override
    public @Nullable String getNaturalNameOrNull() {
        // A surrogate name is reported as absent.
        return myNameSurrogate ? null : myName;
    }

    @Override
    public @NotNull String getNameOrEmpty() {
        String s = myName != null ? myName : DasUtil.NO_NAME;
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getNameOrEmpty"));
        return s;
    }

    @Override
    public boolean hasName() {
        return myName != null;
    }

    @Override
    public boolean hasNaturalName() {
        return myName != null && !myNameSurrogate;
    }

    @Override
    public boolean isName(@Nullable String name) {
        // A missing name on either side never matches.
        if (myName == null || name == null) return false;
        // Case sensitivity comes from the namespace's casing for this object's kind. When it is
        // insensitive, "USERS" matches "users".
        boolean caseSensitive = namespace().getCasing(kind(), null).plain.sensitive;
        return caseSensitive ? myName.equals(name) : myName.equalsIgnoreCase(name);
    }

    /**
     * Called by {@link #setName(String)} with the old and the new name.
     */
    protected void nameIsChanged(@Nullable String oldName, @Nullable String newName) {}

    @Override
    public boolean isNameSurrogate() {
        return myNameSurrogate;
    }

    public void setNameSurrogate(boolean nameSurrogate) {
        // No model notification when the flag is unchanged.
        if (myNameSurrogate == nameSurrogate) return;

        modifying();
        myNameSurrogate = nameSurrogate;
    }

    public long getObjectId() {
        return myObjectId;
    }

    public void setObjectId(long newObjectId) {
        // When the id really changes, the schema receives the old and new ids, presumably to
        // update its lookup by id. schema() throws if no schema lies above this object.
        if (myObjectId == newObjectId) return;
        modifying();
        long oldObjectId = myObjectId;
        myObjectId = newObjectId;
        schema().justObjectIdChanged(this, oldObjectId, newObjectId);
    }

    public @NotNull DbmNamespace namespace() {
        // A namespace is its own namespace; any other object uses the nearest schema on its path.
        DbmNamespace s = this instanceof DbmNamespace ? (DbmNamespace) this : schema();
        if (s == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "namespace"));
        return s;
    }

    public @NotNull DbmSchema schema() {
        // The walk starts at this object, so a schema returns itself.
        for (DbmObject node = this; node != null; node = node.parent()) {
            if (node instanceof DbmSchema) {
                DbmSchema schema = (DbmSchema) node;
                if (schema == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "schema"));
                return schema;
            }
        }
        // Reached only when no schema exists on the path up to the root.
        throw new IllegalStateException("The node (" + toString() + ") is not a child of a schema");
    }

    public long getStateNumber() {
        return myStateNumber;
    }

    public void setStateNumber(long stateNumber) {
        if (myStateNumber == stateNumber) return;
        modifying();
        myStateNumber = stateNumber;
    }

    /**
     * Sets the id first and the state number second; each setter checks for change and reports on
     * its own.
     */
    public void setObjectIdAndStateNumber(long objectId, long stateNumber) {
        setObjectId(objectId);
        setStateNumber(stateNumber);
    }

    public boolean isObjectSurrogate() {
        return myObjectSurrogate;
    }

    public void setObjectSurrogate(boolean objectSurrogate) {
        if (myObjectSurrogate == objectSurrogate) return;
        modifying();
        myObjectSurrogate = objectSurrogate;
    }

    public @Nullable Date getCreatedTimestamp() {
        return Dates.copy(myCreatedTimestamp);
    }

    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
        if (Dates.eq(myCreatedTimestamp, createdTimestamp)) return;
        modifying();
        myCreatedTimestamp = Dates.copy(createdTimestamp);
    }

    /**
     * Unlike the created timestamp, this getter is not marked nullable, but it returns null when
     * no timestamp is set.
     */
    public Date getModifiedTimestamp() {
        return Dates.copy(myModifiedTimestamp);
    }

    /**
     * Setting null is allowed and clears the timestamp.
     */
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
        if (Dates.eq(myModifiedTimestamp, modifiedTimestamp)) return;
        modifying();
        myModifiedTimestamp = Dates.copy(modifiedTimestamp);
    }

    /**
     * @see DbmObject#getCreatedTimestamp()
     */
    public void setCreatedAndModifiedTimestamps(@Nullable Date createdTimestamp, @Nullable Date modifiedTimestamp) {
        setCreatedTimestamp(createdTimestamp);
        setModifiedTimestamp(modifiedTimestamp);
    }

    /**
     * Two passes: the first counts the depth, the second fills the array from the end. The root
     * lands at index 0 and this object at the last index: for a column under table t under root
     * schema s the result is [s, t, column].
     */
    public @NotNull DbmObject[] getObjectPath() {
        int n = 0;
        DbmObject obj = this;
        while (obj != null) {
            obj = obj.parent();
            n++;
        }

        DbmObject[] objectPath = new DbmObject[n];

        obj = this;
        for (int k = n - 1; obj != null && k >= 0; obj = obj.parent(), k--) {
            objectPath[k] = obj;
        }
        if (objectPath == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getObjectPath"));
        return objectPath;
    }

    /**
     * Let A - contextObject, B - this. [] - path.
     * <p>
     * If A is in the same family as B: return [B.name].
     * <p>
     * If A == B.parent(): return [A.name, B.name].
     * <p>
     * Otherwise returns the names of B's path below the part it has in common with A's path.
     */
    public @NotNull String[] getPathInContextOf(@NotNull DbmObject contextObject) {
        // The same parent family means a sibling or the object itself, so only this object's name
        // is needed.
        if (contextObject.getParentFamily() == myParentFamily) {
            String[] path = new String[]{getNameOrEmpty()};
            if (path == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getPathInContextOf"));
            return path;
        } else if (contextObject == parent()) {
            String[] path = new String[]{contextObject.getNameOrEmpty(), getNameOrEmpty()};
            if (path == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getPathInContextOf"));
            return path;
        }

        DbmObject[] contextObjectPath = contextObject.getObjectPath();
        DbmObject[] thisObjectPath = getObjectPath();
        int i = 0;
        int m = thisObjectPath.length;

        int common;
        // Counts the length of the common prefix, comparing nodes by reference. With context path
        // [s, t1] and this path [s, t2, c], common is 1 and the result is ["t2", "c"]. If the
        // context lies below this object, common equals the whole length and the array is empty.
        for (common = 0; common < contextObjectPath.length && common < m; common++) {
            if (contextObjectPath[common] != thisObjectPath[common]) break;
        }

        String[] path = new String[m - common];
        for (; i < m - common; ++i) {
            path[i] = thisObjectPath[common + i].getNameOrEmpty();
        }
        if (path == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getPathInContextOf"));
        return path;
    }

    /**
     * Names from the root down to this object; an unnamed node contributes NO_NAME.
     */
    public @NotNull String[] getFullPath() {
        DbmObject[] objectPath = getObjectPath();
        int n = objectPath.length;
        String[] path = new String[n];

        for (int i = 0; i < n; i++) {
            path[i] = objectPath[i].getNameOrEmpty();
        }
        if (path == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getFullPath"));
        return path;
    }

    /**
     * Returns the immutable family list itself, so callers cannot change it.
     */
    public @NotNull ImmutableList<Family<? extends DbmObject>> families() {
        ImmutableList myFamilies = this.myFamilies;
        if (myFamilies == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "families"));
        return myFamilies;
    }

    /**
     * @throws IllegalArgumentException if no such family is found, which indicates misuse.
     */
    public @NotNull Family<?> getFamilyByName(@NotNull String familyName) {
        // Case-insensitive match; the first family in assignment order wins.
        for (Family<?> family : myFamilies) {
            if (family.getFamilyName().equalsIgnoreCase(familyName)) {
                if (family == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getFamilyByName"));
                return family;
            }
        }

        throw new IllegalArgumentException("Object " + identity() + " has no family named \"" + familyName + "\"");
    }

    /**
     * Kinds are compared by reference, and the first family with that child kind wins.
     */
    public @NotNull Family<?> getFamilyByChildKind(@NotNull ObjectKind childKind) {
        for (Family<?> family : myFamilies) {
            if (family.getChildKind() == childKind) {
                if (family == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getFamilyByChildKind"));
                return family;
            }
        }

        throw new IllegalArgumentException("Object " + identity() + " has no family of " + childKind.toString());
    }


    // == Various settable properties ==

    @Override
    public @Nullable String getComment() {
        return myComment;
    }

    /**
     * Whitespace-only text is turned into null before the comparison, so setting "   " over a
     * missing comment reports no change.
     */
    public void setComment(@Nullable String comment) {
        String newComment = StringUtil.nullize(comment, true);  // normalize "trimmed to emptiness" to null
        if (Strings.eq(myComment, newComment)) return;

        modifying();
        myComment = newComment;
    }

    // == Finding children ==

    /**
     * Find all existing children of a specified class in the families of the given kind
     * (in all families for {@link ObjectKind#NONE}).
     */
    @Override
    public @NotNull <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
        // Concatenates the matching families lazily; ObjectKind.NONE lets every family through.
        JBIterable<Object> result = JBIterable.empty();
        for (Family<?> family : myFamilies) {
            if (kind != ObjectKind.NONE && family.getChildKind() != kind) continue;
            result = result.append(family);
        }

        // Keeps only the children that are instances of clazz; the others are skipped without
        // error.
        JBIterable iterable = result.filter(clazz);
        if (iterable == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getDbChildren"));
        return iterable;
    }

    /**
     * Go through the families of this object and iterate only the objects of a given type.
     *
     * @param objectClass specialized object type
     * @param consumer    action to be done with each object
     */
    public <O> void traverseChildren(@NotNull Class<O> objectClass, @NotNull Consumer<? super O> consumer) {
        // Empty families are skipped, and each other family applies the class filter itself.
        for (Family<?> family : families()) {
            if (family.isNotEmpty()) family.traverse(objectClass, consumer);
        }
    }

    /**
     * Depth-first pre-order traversal of all children, including the root.
     *
     * @param objectClass specialized object type
     * @param processor   action to be done with each object
     */
    public <O> void traversDepthFirst(@NotNull Class<O> objectClass, @NotNull Processor<? super O> processor) {
        // The processor's return value controls the descent. A node of another class is not
        // processed, and its whole subtree is skipped too, so matches below a non-matching node
        // are never reached.
        boolean follow = objectClass.isAssignableFrom(getClass()) && processor.process(((O) this));
        if (follow) {
            for (Family<?> family : myFamilies) {
                if (family.isNotEmpty()) {
                    for (DbmObject object : family) {
                        object.traversDepthFirst(objectClass, processor);
                    }
                }
            }
        }
    }

    /**
     * Breadth-first pre-order traversal of all children, including the root.
     *
     * @param objectClass specialized object type
     * @param processor   action to be done with each object
     */
    public <O> void traversBreadthFirst(@NotNull Class<O> objectClass, @NotNull Processor<? super O> processor) {
        // Starts with this object alone in the queue, so the first poll is never null. The same
        // pruning applies: children are queued only for a node that matches the class and for
        // which the processor returned true.
        Queue<DbmObject> queue = new LinkedList<DbmObject>();
        queue.offer(this);

        do {
            final DbmObject node = queue.poll();
            if (objectClass.isAssignableFrom(node.getClass())) {
                boolean follow = processor.process(((O) node));
                if (follow) {
                    // Queues every direct child, whatever its class; the class test is done when
                    // each child is polled.
                    node.traverseChildren(DbmObject.class, new Consumer<DbmObject>() {
                        @Override
                        public void consume(DbmObject object) {
                            queue.offer(object);
                        }
                    });
                }
            }
        }
        while (!queue.isEmpty());
    }

    /**
     * Finds a child with the given name in the first non-empty family whose children are of the given class.
     */
    public @Nullable <C extends DbmNamedObject> C findChild(@NotNull Class<C> clazz, @NotNull String name) {
        // Searches the families in assignment order and uses only families whose child class is
        // clazz or a subclass of it. A family that does not contain the name is passed over, and
        // the first hit is returned.
        for (Family<?> family : myFamilies) {
            if (family.isEmpty()) continue;
            if (clazz.isAssignableFrom(family.getChildClass())) {
                DbmObject child = family.get(name);
                if (child != null) return ((C) child);
            }
        }

        return null;
    }

    /**
     * Same as the method above, but additionally you can specify args.
     * If they are null, the lookup is done by name only, otherwise the overload with these args is looked for.
     */
    protected @Nullable <C extends DbmObject> C findChild(@NotNull Class<C> clazz, @NotNull String name, @Nullable String... args) {
        // Without args this is a plain name lookup in the other overload.
        if (args == null) return findChild(clazz, name);
        for (Family<? extends DbmObject> f : myFamilies) {
            Class<? extends DbmObject> childClass = f.getChildClass();
            // The family is kept when its child class is narrower or broader than clazz, because
            // either way it may hold instances of clazz.
            if (!childClass.isAssignableFrom(clazz) && !clazz.isAssignableFrom(childClass)) continue; // there's no such children at all

            DbmObject c = args == null ? f.get(name, true) : f.getOverload(name, args, true);
            // The runtime class is checked because a broader family can return an object that is
            // not a clazz.
            if (c != null && clazz.isAssignableFrom(c.getClass())) return ((C) c);
        }

        return null;
    }


    /**
     * Empty hook for subclasses that react to a child being added.
     */
    protected void childBorn(@NotNull DbmObject child) {
    }

    /**
     * Empty hook for subclasses that react to a child being removed.
     */
    protected void childDied(@NotNull DbmObject child) {
    }

    @Override
    protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
        // The name goes into the state when surrogates are requested or the name is natural. The
        // surrogate flag is recorded only when surrogates are requested and the name is a
        // surrogate.
        if (surrogates || !myNameSurrogate) putState(stateBuilder, "name", myName);
        if (surrogates && myNameSurrogate) putState(stateBuilder, "name-surrogate", true);
    }

    // Shared empty family list
    private static final ImmutableList<Family<? extends DbmObject>> NO_FAMILIES = ImmutableList.of();

    /**
     * Owned by this object and created in the constructor; it is exposed through
     * internalDependencies().
     */
    @StateProperty @NotNull public final ObjectsRef<DbmObject, DbmObject> myInternalDependencies;

    @Override
    public @Nullable DasObject getDbParent() {
        return parent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
        ObjectKind kind = kind();
        if (kind == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getKind"));
        return kind;
    }

    /**
     * Both the assert and the explicit check fail when the object was never attached to a family.
     */
    public @NotNull Family<? extends DbmObject> getParentFamily() {
        assert myParentFamily != null;  // Must be attached before we can call anything like this
        Family myParentFamily = this.myParentFamily;
        if (myParentFamily == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "getParentFamily"));
        return myParentFamily;
    }

    public boolean isSyncPending() {
        return mySyncPending;
    }

    public void markSyncPending() {
        mySyncPending = true;
    }

    public void resetSyncPending() {
        mySyncPending = false;
    }

    public boolean isDropped() {
        return myDropped;
    }

    /**
     * Registers a forward reference (i.e. with this object as the source) in the model.
     */
    void attachForwardReference(@NotNull ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        // The model's forward multimap is keyed by the source, so the reference can be found from
        // this object.
        assert ref.source == this;
        model.forwardRefs.putValue(this, ref);
    }

    /**
     * Registers a backward reference (i.e. with this object as the target) in the model.
     */
    void attachBackwardReference(@NotNull ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        // The backward multimap is keyed by the target, so every reference pointing at this object
        // can be found from it.
        assert ref.target == this;
        model.backwardRefs.putValue(this, ref);
    }

    void detachForwardReference(@NotNull ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        model.forwardRefs.remove(this, ref);
    }

    void detachBackwardReference(@NotNull ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
        model.backwardRefs.remove(this, ref);
    }

    void detachAllReferences() {
        // Backward references are collected first and forward ones second into a separate list,
        // and the model's entries are cleared before any reference is dropped. An object with no
        // references returns at once.
        List<ResolvedRef<?, ?>> refs = JBIterable.from(model.backwardRefs.get(this)).append(model.forwardRefs.get(this)).toList();
        if (refs.isEmpty()) return;
        model.backwardRefs.get(this).clear();
        model.forwardRefs.get(this).clear();

        // drop in reverse order: forward references first, then backward ones
        for (ResolvedRef<?, ?> r : ContainerUtil.reverse(refs)) {
            r.drop();
        }
    }


    // == "Forward" reference processing ==

    /**
     * @see DbmObject#backwardReferences(Class)
     * @see DbmObject#referencesOn(DbmObject)
     */
    public <T extends DbmObject> JBIterable<ResolvedRef<? extends DbmObject, ? extends T>> forwardReferences(@NotNull Class<T> targetClass) {
        // Maps each forward reference through the target cast for targetClass and keeps only
        // non-null results, so references to other kinds of target are left out.
        return JBIterable.from(model.forwardRefs.get(this)).transform(DbmUtil.CAST_REF_TARGET(targetClass)).filter(Conditions.notNull());
    }

    public <R extends DbmObject> JBIterable<ResolvedRef<? extends R, ? extends DbmObject>> backwardReferences(@NotNull Class<R> sourceClass) {
        // Same as forwardReferences, applied to backward references and filtered by the class of
        // the source.
        return JBIterable.from(model.backwardRefs.get(this)).transform(DbmUtil.CAST_REF_SOURCE(sourceClass)).filter(Conditions.notNull());
    }

    /**
     * Narrows the forward references by the target's runtime class and then keeps only those whose
     * target equals the given object.
     */
    public @NotNull Collection<ResolvedRef<? extends DbmObject, ? extends DbmObject>> referencesOn(@NotNull DbmObject target) {
        List<ResolvedRef<? extends DbmObject, ? extends DbmObject>> refs = ContainerUtil.newSmartList();
        @SuppressWarnings("unchecked") Class<DbmObject> targetClass = ((Class<DbmObject>) target.getClass());
        forwardReferences(targetClass).filter(Conditions.compose(DbmUtil.REF_TARGET, Conditions.equalTo(target))).addAllTo(refs);

        if (refs == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/common/DbmObject", "referencesOn"));
        return refs;
    }

    public ObjectsRef<DbmObject, DbmObject> internalDependencies() {
        return myInternalDependencies;
    }


    // == Resolving ==

    protected Resolver<? extends DbmObject> generalResolver() {
        return myGeneralResolver;
    }

    /**
     * Resolves names relative to the enclosing object; one instance is created per object.
     */
    public class GeneralResolver implements Resolver {
        public @Nullable DbmObject resolveReference(@NotNull RelativeReference reference) {
            if (reference == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "p", "com/intellij/dbm/common/DbmObject$GeneralResolver", "resolve"));
            return resolvePathWithArgs(reference.path, reference.args);
        }

        public @Nullable DbmObject resolvePath(@NotNull String... path) {
            if (path == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "path", "com/intellij/dbm/common/DbmObject$GeneralResolver", "resolve"));
            return resolvePathWithArgs(path, null);
        }

        public @Nullable DbmObject resolvePathWithArgs(@NotNull String[] path, @Nullable String[] args) {
            if (path == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "path", "com/intellij/dbm/common/DbmObject$GeneralResolver", "resolve2"));
            // An empty path resolves to nothing. A single name is looked up among this object's
            // children and then among its parent's. A longer path goes to the schema's resolver by
            // path only.
            switch (path.length) {
                case 0:
                    return null;

                case 1:
                    DbmObject object = null;
                    object = findInnerChild(path[0], args);
                    // When nothing is found among this object's own children and a parent exists,
                    // the lookup continues among the parent's children.
                    DbmObject parent = parent();
                    if (object == null && parent != null) object = parent.findChild(DbmObject.class, path[0], args);
                    return object;

                default:
                    return schema().generalResolver().resolve(path);
            }
        }

        /**
         * Without args only names are compared; with args the overload lookup is used.
         */
        private DbmObject findInnerChild(String name, String[] args) {
            if (args == null) {
                return findChild(DbmObject.class, name);
            }
            return findChild(DbmObject.class, name, args);
        }

        @Override
        public @Nullable DbmNamedObject resolve2(@NotNull String[] path, @Nullable String[] args) {
            if (path == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter of %s.%s must not be null", "0", "com/intellij/dbm/common/DbmObject$GeneralResolver", "resolve2"));
            return resolvePathWithArgs(path, args);
        }

        @Override
        public @Nullable DbmNamedObject resolve(@NotNull RelativeReference reference) {
            if (reference == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter of %s.%s must not be null", "0", "com/intellij/dbm/common/DbmObject$GeneralResolver", "resolve"));
            return resolveReference(reference);
        }

        @Override
        public @Nullable DbmNamedObject resolve(@NotNull String[] path) {
            if (path == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter of %s.%s must not be null", "0", "com/intellij/dbm/common/DbmObject$GeneralResolver", "resolve"));
            return resolvePath(path);
        }
    }

    /**
     * Created with the object and returned by generalResolver().
     */
    private final GeneralResolver myGeneralResolver = new GeneralResolver();


    @Override
    public String toString() {
        String id;
        try {
            id = identity(true);  // including surrogate
        } catch (Exception e) {
            String thisClassName = getClass().getSimpleName();
            id = "unidentified object of " + thisClassName;
            DbmUtil.LOG.warn("Failed to compute the identity of an instance of class " + thisClassName + ": " + e.getMessage());
        }

        String desc;
        try {
            desc = description(true);  // including surrogates
        } catch (Exception e) {
            String thisClassName = getClass().getSimpleName();
            desc = "non-described object of " + thisClassName;
            DbmUtil.LOG.warn("Failed to compute the description of an instance of class " + thisClassName + ": " + e.getMessage());
        }

        return id + ": " + desc;
    }
}
