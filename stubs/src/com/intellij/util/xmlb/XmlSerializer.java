// Stand-in for the host IDE platform: writes a settings bean to XML and reads it back, following its xmlb annotations.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.*;

import java.lang.reflect.*;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class XmlSerializer {
  @NotNull
  public static Element serialize(@NotNull Object bean) {
    Element element = new Element(tagName(bean.getClass()));
    for (Field f : XmlSerializerUtil.fields(bean.getClass())) {
      Object v = get(f, bean);
      if (v == null) continue;
      if (f.isAnnotationPresent(com.intellij.util.xmlb.annotations.Attribute.class)) {
        element.setAttribute(attributeName(f), String.valueOf(v));
      }
      else if (isScalar(f.getType())) {
        // With a Tag on a scalar field, this stub still writes an option element named by the tag
        // value, unlike the platform serializer, which writes an element of that name with the
        // value as text.
        element.addContent(new Element("option").setAttribute("name", optionName(f)).setAttribute("value", String.valueOf(v)));
      }
      else if (v instanceof Collection) {
        // A collection becomes an element named after the field that holds its items directly, and
        // only elementTypes of AbstractCollection is read; the platform serializer nests items in
        // option and list elements by default.
        Element list = new Element(optionName(f));
        for (Object item : (Collection<?>)v) {
          list.addContent(isScalar(item.getClass()) ? new Element("option").setAttribute("value", String.valueOf(item)) : serialize(item));
        }
        element.addContent(list);
      }
      else if (surround(f)) {
        element.addContent(new Element(optionName(f)).addContent(serialize(v)));
      }
      else {
        element.addContent(serialize(v));
      }
    }
    return element;
  }

  @NotNull
  public static <T> T deserialize(@NotNull Element element, @NotNull Class<T> beanClass) {
    T bean = XmlSerializerUtil.newInstance(beanClass);
    for (Field f : XmlSerializerUtil.fields(beanClass)) {
      if (f.isAnnotationPresent(com.intellij.util.xmlb.annotations.Attribute.class)) {
        String value = element.getAttributeValue(attributeName(f));
        if (value != null) set(f, bean, convert(value, f.getType()));
      }
      else if (isScalar(f.getType())) {
        for (Object o : element.getChildren("option")) {
          Element option = (Element)o;
          if (optionName(f).equals(option.getAttributeValue("name"))) set(f, bean, convert(option.getAttributeValue("value"), f.getType()));
        }
      }
      else if (Collection.class.isAssignableFrom(f.getType())) {
        Element list = element.getChild(optionName(f));
        if (list == null) continue;
        Class<?> itemClass = itemClass(f);
        List<Object> items = new ArrayList<Object>();
        for (Object o : list.getChildren()) {
          Element item = (Element)o;
          items.add(isScalar(itemClass) ? convert(item.getAttributeValue("value"), itemClass) : deserialize(item, itemClass));
        }
        set(f, bean, items);
      }
      else {
        Element child = surround(f) ? element.getChild(optionName(f)) : element.getChild(tagName(f.getType()));
        if (child != null && surround(f)) child = (Element)child.getChildren().get(0);
        if (child != null) set(f, bean, deserialize(child, f.getType()));
      }
    }
    return bean;
  }

  private static String tagName(Class<?> c) {
    Tag tag = c.getAnnotation(Tag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : c.getSimpleName();
  }

  private static String attributeName(Field f) {
    String name = f.getAnnotation(com.intellij.util.xmlb.annotations.Attribute.class).value();
    return name.isEmpty() ? f.getName() : name;
  }

  private static String optionName(Field f) {
    OptionTag option = f.getAnnotation(OptionTag.class);
    Tag tag = f.getAnnotation(Tag.class);
    return option != null && !option.value().isEmpty() ? option.value() : tag != null && !tag.value().isEmpty() ? tag.value() : f.getName();
  }

  private static boolean surround(Field f) {
    Property property = f.getAnnotation(Property.class);
    return property == null || property.surroundWithTag();
  }

  private static Class<?> itemClass(Field f) {
    AbstractCollection collection = f.getAnnotation(AbstractCollection.class);
    if (collection != null && collection.elementTypes().length > 0) return collection.elementTypes()[0];
    return (Class<?>)((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
  }

  private static boolean isScalar(Class<?> c) {
    return c.isPrimitive() || c == String.class || c.isEnum() || Number.class.isAssignableFrom(c) || c == Boolean.class;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(String value, Class<?> c) {
    // Float, short and char fields come back as the raw string in this stub; the platform
    // serializer converts them.
    if (c == int.class || c == Integer.class) return Integer.valueOf(value);
    if (c == long.class || c == Long.class) return Long.valueOf(value);
    if (c == boolean.class || c == Boolean.class) return Boolean.valueOf(value);
    if (c == double.class || c == Double.class) return Double.valueOf(value);
    if (c.isEnum()) return Enum.valueOf((Class<Enum>)c, value);
    return value;
  }

  private static Object get(Field f, Object bean) {
    try {
      return f.get(bean);
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void set(Field f, Object bean, Object value) {
    try {
      f.set(bean, value);
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
