/*
 * Holds the child objects of one kind under a single parent model object and creates new children
 * by reflection. Each child class must declare exactly one constructor taking (parent type,
 * String). Creation tells the parent before and after the child is added, and then tells the
 * model. Children are looked up by name, and by spec items as well when the child class implements
 * DbmOverloadable.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.WrappedException;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sun.reflect.ConstructorAccessor;

final class BasicFamily<C extends DbmObject> extends BaseFamily<C> {

    private final @NotNull DbmObject myParent;
    /**
     * Resolved once in the constructor and reused for every create call.
     */
    private final @NotNull ConstructorAccessor myChildConstructor;
    private final boolean myOverloads;

    public BasicFamily(@NotNull DbmObject parent,
                       @NotNull ObjectKind childKind,
                       @NotNull Class<C> childClass) {
        super(childKind, childClass);
        myParent = parent;
        // myParent must already be assigned here, because obtainChildConstructor matches
        // constructors against the parent's runtime class.
        myChildConstructor = ReflectionUtil.getConstructorAccessor(obtainChildConstructor(childClass));
        // Decided once from the child class: DbmOverloadable children are matched by name plus
        // spec items.
        myOverloads = DbmOverloadable.class.isAssignableFrom(myChildClass);
    }

    private @NotNull <CC> Constructor<CC> obtainChildConstructor(@NotNull Class<CC> childClass) {
        final List<Constructor<?>> constructors = ContainerUtil.filter(
                childClass.getDeclaredConstructors(),
                new Condition<Constructor<?>>() {
                    @Override
                    public boolean value(Constructor<?> constructor) {
                        Class<?>[] types = constructor.getParameterTypes();
                        // Keeps only constructors with two parameters, where the first accepts the
                        // parent's actual class and the second accepts String.
                        return types.length == 2
                                && types[0].isAssignableFrom(myParent.getClass())
                                && types[1].isAssignableFrom(String.class);
                    }
                }
        );
        assert constructors.size() == 1 :
                "The class " + childClass.getSimpleName()
                + " should have a declared constructor (" + myParent.getClass().getSimpleName() + ", String)";
        Constructor<CC> constructor = (Constructor<CC>)constructors.get(0);
        // Made accessible so a private or package-private constructor can still be called.
        constructor.setAccessible(true);
        return constructor;
    }

    @Override
    public @NotNull C create(@Nullable String name) {
        assert myChildKind != ObjectKind.NONE :
                "The " + myParent.getClass().getSimpleName()
                + " cannot have children typed " + getChildClass().getSimpleName();
        // Notifies the parent before anything changes, so the change is reported even if the
        // constructor then fails.
        modifying();
        C child;
        try {
            // The new child is added to this family, linked back to it and announced to the
            // parent, in that order.
            child = (C)myChildConstructor.newInstance(new Object[]{myParent, name});

            doAddChild(child);
            child.setParentFamily(this);
            myParent.childBorn(child);
        }
        catch (InvocationTargetException ite) {
            // Rethrows the exception thrown by the child constructor itself, falling back to the
            // cause or to the wrapper.
            Throwable realCause = ite.getTargetException();
            if (realCause == null) {
                realCause = ite.getCause();
            }
            throw new WrappedException(realCause != null ? realCause : ite);
        }
        catch (InstantiationException ie) {
            String msg, excCls;
            Throwable e = ie.getCause();
            if(e != null){
                msg = e.getMessage();
                excCls = e.getClass().getSimpleName();
            }
            else{
                // Placeholders keep the message readable when the InstantiationException has no
                // cause.
                msg = "<empty-message>";
                excCls = "<unknown-exception>";
            }
            msg = String.format(
                    "Failed to instantiate a model object %s class %s (for parent %s): exception %s: %s",
                    myChildKind.toString(), getChildClass().getSimpleName(), myParent.toString(),
                    excCls, msg
            );
            throw new WrappedException(msg, ie);
        }
        catch (Exception e) {
            String msg = String.format(
                    "Failed to instantiate a model object %s class %s (for parent %s): exception %s: %s",
                    myChildKind.toString(), getChildClass().getSimpleName(), myParent.toString(),
                    e.getClass().getSimpleName(), e.getMessage()
            );
            throw new WrappedException(msg, e);
        }
        // Sits outside the try block, so a failure in the model notification is not reworded as an
        // instantiation failure.
        myParent.model.doingObjectCreate(child);
        return child;
    }

    @Override
    public String getFamilyDescription() {
        // For example, a parent whose identity is "public" with kind "table" gives
        // "public.tables".
        return myParent.identity() + "." + StringUtil.pluralize(myChildKind.toString());
    }

    @Override
    public @NotNull C getOrCreate(@NotNull String name, String[] specItems) {
        // The lookup is case-sensitive, so a child whose name differs only in case leads to a new
        // child being created.
        C child = getOverload(name, specItems, true);
        if (child == null) {
            child = create(name);
            // Only reached for an overloadable family when spec items are present, because
            // getOverload throws for other families; a null or empty array leaves the new child
            // without spec items.
            if(specItems != null && specItems.length > 0) {
                @SuppressWarnings("unchecked")
                DbmOverloadable ovChild = (DbmOverloadable)child;
                ovChild.setSpecItems(specItems);
            }
        }
        return child;
    }

    @Override
    public @Nullable C getOverload(@NotNull String name, String[] specItems, boolean caseSensitively) {
        if(myOverloads){
            return getRealOverload(name, specItems, caseSensitively);
        }
        // A null or empty spec array is accepted and falls back to a plain name lookup.
        if(specItems != null && specItems.length != 0) {
            throw new IllegalStateException(
                    String.format("Family of kind %s (class %s) doesn't support overloads",
                            myChildKind.code(), myChildClass.getSimpleName())
            );
        }
        return get(name, caseSensitively);
    }

    private @Nullable C getRealOverload(@NotNull String name, String[] specItems, boolean caseSensitively) {
        final int m = specItems == null ? 0 : specItems.length;
        // Linear scan that returns the first child whose name matches and which accepts the spec
        // items; null if there is none.
        for (C child : asList()) {
            boolean matchingName;
            final String childName = child.getNameOrEmpty();
            if(caseSensitively){
                matchingName = childName.equals(name);
            }
            else {
                matchingName = childName.equalsIgnoreCase(name);
            }
            if(!matchingName){
                continue;
            }
            @SuppressWarnings("unchecked")
            DbmOverloadable ovChild = (DbmOverloadable)child;
            if(ovChild.isApplicableTo(specItems)){
                return child;
            }
        }
        return null;
    }

    @Override
    protected void modifying() {
        // Modification is reported to the parent, so the family has no modification state of its
        // own.
        myParent.modifying();
    }
}
