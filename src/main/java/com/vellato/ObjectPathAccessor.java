/*
 * Reads and writes values by dotted string paths, using reflection for Java objects and opt
 * lookups for org.json trees. One path form, class.member, is used by getStaticField, setByPath
 * and invokeByPath: it is split at the last dot into a class name for Class.forName and a member
 * found through findField or findMethod. The other form, used by getValueByPath and getJsonValue,
 * walks one segment at a time through lists, maps, fields or JSON containers. Errors are caught
 * and turned into null or false, and the typed As variants return null for a value of the wrong
 * type.
 */
package com.vellato;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectPathAccessor {
    @SuppressWarnings("rawtypes")
    private static final Map<Class, Collection<Field>> fieldIndexCache = new ConcurrentHashMap<Class, Collection<Field>>();

    /**
     * obj is passed to Field.get, so it is ignored for a static field and is the target for an
     * instance field. Example: "a.b.C.x" loads class a.b.C and reads field x. A path with no dot,
     * or any lookup failure, gives null.
     */
    @SuppressWarnings("rawtypes")
    public static Object getStaticField(final Object obj, final String path) {
        try {
            int lastS = path.lastIndexOf('.');
            if (lastS >= 0) {
                String pathClass = path.substring(0, lastS);
                String pathField = path.substring(lastS + 1);
                Class clazz = Class.forName(pathClass);
                Field f = findField(clazz, pathField);
                return f.get(obj);
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Returns null for any segment that is not an int, including an empty one. "-1" parses, but a
     * later list.get(-1) throws and the whole walk yields null.
     */
    private static Integer parseIndex(final String step) {
        try {
            return Integer.parseInt(step);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("rawtypes")
    public static Object getValueByPath(final Object data, final String path) {
        try {
            // Literal dot split; String.split drops trailing empty segments, so "a.b." walks the
            // same steps as "a.b".
            String[] steps = path.split("\\.");
            int stepCount = steps.length;
            Object current = data;
            for (int i = 0; i < stepCount; ++i) {
                String step = steps[i];
                // A null met partway ends the walk early with null.
                if (current == null) return current;
                Integer stepIndex = parseIndex(step);
                // A numeric segment is always treated as an index: a List uses get, any other
                // Collection is walked in iterator order, and anything else, including a Map with
                // a key "0", gives null.
                if (stepIndex != null) {
                    if (current instanceof List) {
                        List list = (List) current;
                        current = list.get(stepIndex);
                    } else
                        if (current instanceof Collection) {
                            Collection col = (Collection) current;
                            current = null;
                            int j = 0;
                            for (Iterator it = col.iterator(); it.hasNext(); ) {
                                Object obj = it.next();
                                int currIndex = j++;
                                if (stepIndex.equals(currIndex)) {
                                    current = obj;
                                    break;
                                }
                            }
                        } else {
                            current = null;
                        }
                } else {
                    // A non-numeric segment is a Map key, or else a declared field found by
                    // searching up the class chain. A missing field throws NoSuchFieldException,
                    // which is printed and yields null.
                    if (current instanceof Map) {
                        Map map = (Map) current;
                        current = map.get(step);
                    } else {
                        Field f = findField(current.getClass(), step);
                        f.setAccessible(true);
                        current = f.get(current);
                    }
                }
            }
            return current;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value is returned only when its runtime class is assignable to toType. Primitive class
     * tokens such as int.class never match boxed values, so Integer.class or Number.class must be
     * passed; for example, asking for a String when the value is Integer 5 gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueByPathAs(final Object data, final String path, final Class<T> toType) {
        Object val = getValueByPath(data, path);
        Class<?> valType = val != null ? val.getClass() : null;
        return val != null && (toType.isAssignableFrom(valType) || toType == valType) ? (T) val : null;
    }

    /**
     * argsT must match the declared parameter types exactly, and obj is null for a static method.
     * An exception thrown by the invoked method is also caught, so it returns null just as a null
     * result or a missing method does.
     */
    public static Object invokeByPath(final Object obj, final String path, final Class<?>[] argsT, final Object[] args) {
        try {
            int lastS = path.lastIndexOf('.');
            if (lastS >= 0) {
                String pathClass = path.substring(0, lastS);
                String pathMeth = path.substring(lastS + 1);
                Class clazz = Class.forName(pathClass);
                Method m = findMethod(clazz, pathMeth, argsT);
                return m.invoke(obj, args);
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * The root is an array, so the first segment must be numeric. A non-numeric segment on an
     * array makes parseInt throw, giving null, while a missing key or an index out of range gives
     * null through opt. Example: [{"b":7}] with path "0.b" gives 7.
     */
    public static Object getJsonValue(final JSONArray json, final String path) {
        try {
            String[] steps = path.split("\\.");
            int stepCount = steps.length;
            Object current = json;
            for (int i = 0; i < stepCount; ++i) {
                String step = steps[i];
                if (current == null) return current;
                if (current instanceof JSONObject) {
                    JSONObject obj = (JSONObject) current;
                    current = obj.opt(step);
                } else if (current instanceof JSONArray) {
                    JSONArray arr = (JSONArray) current;
                    current = arr.opt(Integer.parseInt(step));
                } else {
                    // A JSON null comes back from opt as JSONObject.NULL; as a last step it is
                    // returned as is, and midway it ends here as null.
                    current = null;
                }
            }
            return current;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getJsonValueAs(final JSONArray json, final String path, final Class<T> toType) {
        Object object = getJsonValue(json, path);
        Class<?> valType = object != null ? object.getClass() : null;
        return object != null && (toType.isAssignableFrom(valType) || toType == valType) ? (T) object : null;
    }

    /**
     * Same walk as the array overload but starting from an object. Example: {"a":[{"b":7}]} with
     * path "a.0.b" gives 7.
     */
    public static Object getJsonValue(final JSONObject json, final String path) {
        try {
            String[] steps = path.split("\\.");
            int stepCount = steps.length;
            Object current = json;
            for (int i = 0; i < stepCount; ++i) {
                String step = steps[i];
                if (current == null) return current;
                if (current instanceof JSONObject) {
                    JSONObject obj = (JSONObject) current;
                    current = obj.opt(step);
                } else if (current instanceof JSONArray) {
                    JSONArray arr = (JSONArray) current;
                    current = arr.opt(Integer.parseInt(step));
                } else {
                    current = null;
                }
            }
            return current;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A JSON number may be stored as Integer, Long or Double, so Number.class is the broadest type
     * that matches any of them.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getJsonValueAs(final JSONObject json, final String path, final Class<T> toType) {
        Object object = getJsonValue(json, path);
        Class<?> valType = object != null ? object.getClass() : null;
        return object != null && (toType.isAssignableFrom(valType) || toType == valType) ? (T) object : null;
    }

    /**
     * Searches the class and its superclasses, stopping before Object. The FINAL bit is cleared on
     * the Field so that a later set() can write it; a failure while doing this (runtimes without
     * that modifiers field) is ignored.
     */
    private static Field findField(final Class<?> clazz, final String name) throws NoSuchFieldException {
        Class<?> curr = clazz;
        while (curr != null && curr != Object.class) {
            try {
                // getDeclaredField sees only the current class's own fields, private ones
                // included. The loop climbs up the chain so the nearest declaration wins, and
                // fields declared on Object itself are never searched.
                Field f = curr.getDeclaredField(name);
                if ((f.getModifiers() & Modifier.FINAL) != 0) {
                    // ignore error, just try to set it
                    try {
                        Field modifierField = Field.class.getDeclaredField(StringConstants.MODIFIERS_FIELD_NAME);
                        modifierField.setAccessible(true);
                        int modifiers = modifierField.getInt(f);
                        modifiers &= ~Modifier.FINAL;
                        modifierField.setInt(f, modifiers);
                    } catch (Exception ex) {
                        // ignore
                    }
                }
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // ignore error
            }
            curr = curr.getSuperclass();
        }
        throw new NoSuchFieldException("No Such Field: " + name);
    }

    /**
     * Climbs the class chain like findField but needs exact parameter types; interfaces are never
     * visited, so methods declared only on an interface are not found.
     */
    private static Method findMethod(final Class<?> clazz, final String name, final Class<?>[] argsT) throws NoSuchMethodException {
        Class<?> curr = clazz;
        while (curr != null && curr != Object.class) {
            try {
                Method m = curr.getDeclaredMethod(name, argsT);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // ignore error
            }
            curr = curr.getSuperclass();
        }
        throw new NoSuchMethodException("No Such Field: " + name);
    }

    /**
     * Returns true only when the write completed. A path without a dot, an unknown class or field,
     * or a value of the wrong type for the field all give false.
     */
    public static boolean setByPath(final Object obj, final String path, final Object value) {
        try {
            int lastS = path.lastIndexOf('.');
            if (lastS >= 0) {
                String pathClass = path.substring(0, lastS);
                String pathField = path.substring(lastS + 1);
                Class clazz = Class.forName(pathClass);
                Field f = findField(clazz, pathField);
                f.set(obj, value);
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }
}
