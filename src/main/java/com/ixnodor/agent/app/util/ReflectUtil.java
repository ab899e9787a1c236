/*
 * Looks up fields and methods by name through Java reflection, marks each member it finds
 * accessible, and stores hits in a map the caller supplies so later lookups on the same class skip
 * the search. The public getFieldFromCache and getMethodFromCache overloads build a string key
 * from the class name, member name, parameter types and class-loader hash, check the map, and on a
 * miss fall back to the private recursive searches getAnyField or getAnyMethod. getField(Object,
 * Field) and invokeMethod then use the returned members. Failures are swallowed and reported as
 * null rather than thrown.
 */
package com.ixnodor.agent.app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 反射工具类
 */
public class ReflectUtil {

    /**
     * 反射缓存的内部最大容器限制
     */
    private static final int CLEAR_LIMIT = 50;

    /**
     * 递归查找字段
     */
    private static Field getAnyField(Class<?> clazz, String paramName) {
        // Null inputs return null without searching.
        if (clazz == null || paramName == null) {
            return null;
        }

        Field field;
        try {
            // Any exception here, either a missing field or a refused setAccessible, moves the
            // search one level up the superclass chain; Object is skipped and interfaces are never
            // searched for fields. Example: a field declared on a grandparent is found after two
            // failed lookups and two recursive calls.
            field = clazz.getDeclaredField(paramName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
        } catch (Exception e) {
            if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
                return getAnyField(clazz.getSuperclass(), paramName);
            } else {
                field = null;
            }
        }

        return field;
    }

    /**
     * 递归查找方法
     */
    private static Method getAnyMethod(Class<?> clazz, String methodName) {
        // A null parameter array makes getDeclaredMethod match only a method taking no arguments,
        // so this finds the zero-argument overload.
        return getAnyMethod(clazz, methodName, (Class[]) null);
    }

    /**
     * 本类查找字段
     */
    private static Field getDeclaredField(Class<?> clazz, String paramName) {
        // Unlike getAnyField, only fields declared on this exact class are seen; inherited ones
        // yield null.
        if (clazz == null || paramName == null) {
            return null;
        }

        Field field;
        try {
            field = clazz.getDeclaredField(paramName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
        } catch (Exception e) {
            field = null;
        }

        return field;
    }

    /**
     * 本类查找方法
     */
    private static Method getDeclaredMethod(Class<?> clazz, String methodName) {
        // Like the field version, only this class is searched, and the null parameter array means
        // the zero-argument method.
        return getDeclaredMethod(clazz, methodName, (Class[]) null);
    }

    /**
     * 获取一个类字段
     */
    private static Field getField(Class<?> clazz, String paramName) {
        if (clazz == null || paramName == null) {
            return null;
        }

        Field field;
        try {
            // Class.getField sees only public fields, but it includes those inherited from
            // superclasses and interfaces.
            field = clazz.getField(paramName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
        } catch (Exception e) {
            field = null;
        }

        return field;
    }

    /**
     * 从缓存获取字段
     */
    public static Field getFieldFromCache(Map<String, Field> cache, Object fieldObject, String paramFieldName) {
        if (fieldObject == null) {
            return null;
        }
        // The key uses the object's runtime class, so a subclass instance gets its own entry even
        // when the field lives in a parent.
        Class clazz = fieldObject.getClass();
        String className = clazz.getName();
        ClassLoader classLoader = clazz.getClassLoader();
        StringBuilder buider = new StringBuilder(className);
        buider.append(paramFieldName);
        // The loader hash keeps same-named classes from different loaders apart; classes with a
        // null loader get no suffix. Example: class com.a.B, field name, loader hash 123 gives the
        // key com.a.Bname123.
        if (classLoader != null) {
            buider.append(classLoader.hashCode());
        }

        className = buider.toString();

        Field field = cache.get(className);
        // Only successful lookups are stored, so a name that doesn't resolve is searched again on
        // every call.
        if (field == null) {
            field = getAnyField(clazz, paramFieldName);
            // 只存有效的field
            if (field != null) {
                // Once the map holds more than CLEAR_LIMIT (50) entries it is emptied completely
                // before the new entry goes in. A map used only through this class therefore stays
                // at 51 entries or fewer, and every member is searched again after a clear.
                if (cache.size() > CLEAR_LIMIT) {
                    cache.clear();
                }
                cache.put(className, field);
            }
        }
        return field;
    }

    /**
     * 获取一个类方法
     */
    private static Method getMethod(Class<?> clazz, String methodName) {
        return getMethod(clazz, methodName, (Class[]) null);
    }

    /**
     * 得到方法
     *
     * @param cache      方法缓存
     * @param thisObject 源对象
     * @param methodName 方法名称
     */
    public static Method getMethodFromCache(Map<String, Method> cache, Object thisObject, String methodName) {
        // Null parameter types look up the zero-argument method and produce the same cache key as
        // an empty array.
        return getMethodFromCache(cache, thisObject, methodName, null);
    }

    /**
     * 调用方法
     */
    public static Object invokeMethod(Object thisObject, Method method, Object[] param) {
        // A null receiver returns null without invoking anything, even for a static method.
        if (thisObject == null || method == null) {
            return null;
        }
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        try {
            // A null argument array calls the method with no arguments.
            if (param == null) {
                return method.invoke(thisObject);
            } else {
                return method.invoke(thisObject, param);
            }
        } catch (Exception e) {
            // Every failure, including an exception thrown by the invoked method itself, returns
            // null, so the result can't be told apart from a method that returned null or void.
            return null;
        }
    }

    /**
     * 递归方式查找方法
     */
    private static Method getAnyMethod(Class<?> clazz, String methodName, Class<?>[] param) {
        if (clazz == null || methodName == null) {
            return null;
        }

        Method method;
        try {
            // Search order is: methods of any visibility declared on this class, then each
            // directly implemented interface recursively, then the superclass chain up to and
            // including Object. So a declaration on an interface is returned before one on a
            // superclass.
            method = clazz.getDeclaredMethod(methodName, param);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
        } catch (Exception e) {
            // An interface has no superclass, so recursing into one explores only its own
            // declarations and its superinterfaces.
            Class<?> interfaceClasses[] = clazz.getInterfaces();
            for (Class<?> interfaceClass : interfaceClasses) {
                Method interfaceMethod = getAnyMethod(interfaceClass, methodName, param);
                if (interfaceMethod != null) {
                    return interfaceMethod;
                }
            }

            // Each step runs the full recursive search on the next superclass; the loop stops at
            // the first non-null result, or returns null once the chain runs out past Object.
            do {
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    return null;
                }
                method = getAnyMethod(clazz, methodName, param);
            } while (method == null);
        }

        return method;
    }

    /**
     * 本类查找方法
     */
    private static Method getDeclaredMethod(Class<?> clazz, String methodName, Class<?>[] param) {
        if (clazz == null || methodName == null) {
            return null;
        }

        Method method;
        try {
            // Only methods declared on this exact class match, and only with exactly these
            // parameter types.
            method = clazz.getDeclaredMethod(methodName, param);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
        } catch (Exception e) {
            method = null;
        }

        return method;
    }

    /**
     * 公共方法查找
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class<?>[] param) {
        if (clazz == null || methodName == null) {
            return null;
        }

        Method method;
        try {
            // getMethod sees public methods only, including inherited ones.
            method = clazz.getMethod(methodName, param);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
        } catch (Exception e) {
            method = null;
        }

        return method;
    }

    /**
     * 获取方法
     *
     * @param cache      缓存
     * @param thisObject 对象
     * @param methodName 方法名
     * @param parameters 参数列表
     * @return 返回方法
     */
    public static Method getMethodFromCache(Map<String, Method> cache, Object thisObject, String methodName, Class<?>[] parameters) {
        if (thisObject == null) {
            return null;
        }
        // Like the field key, this one uses the runtime class of thisObject.
        Class clazz = thisObject.getClass();
        String className = clazz.getName();
        ClassLoader classLoader = clazz.getClassLoader();
        StringBuilder buider = new StringBuilder(className);
        // The parameter types are part of the key, so each overload of one name gets its own entry.
        buider.append(methodName);
        if (parameters != null) {
            for (Class<?> parameter : parameters) {
                // Class.toString is appended for each type. Example: put with parameters String
                // and int gives put#class java.lang.String#int before the loader hash.
                buider.append('#').append(parameter);
            }
        }
        if (classLoader != null) {
            buider.append(classLoader.hashCode());
        }
        className = buider.toString();

        Method value = cache.get(className);  //first is cache
        if (value == null) { //second is reflections
            value = getAnyMethod(clazz, methodName, parameters);
            if (value != null) {
                if (cache.size() > CLEAR_LIMIT) {
                    cache.clear();
                }
                cache.put(className, value);
            }
        }
        return value;
    }

    /**
     * 得到字段值
     *
     * @param object 源对象
     * @param field  要得到字段
     */
    public static Object getField(Object object, Field field) {
        // Returns null on a null input or a failed read, so a field whose value is null looks the
        // same as a failure.
        if (object == null || field == null) {
            return null;
        }

        if (!field.isAccessible()) {
            field.setAccessible(true);
        }

        try {
            return field.get(object);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从缓存获取字段
     */
    public static Field getFieldFromCache(Map<String, Field> cache, Class<? extends Object> clazz, String paramFieldName) {
        if (clazz == null) {
            return null;
        }
        // This uses the same key format as the object overload, so both overloads share entries
        // when given the same map.
        String className = clazz.getName();
        ClassLoader classLoader = clazz.getClassLoader();
        StringBuilder buider = new StringBuilder(className);
        buider.append(paramFieldName);
        if (classLoader != null) {
            buider.append(classLoader.hashCode());
        }

        className = buider.toString();

        Field field = cache.get(className);
        if (field == null) {
            field = getAnyField(clazz, paramFieldName);
            // 只存有效的field
            if (field != null) {
                if (cache.size() > CLEAR_LIMIT) {
                    cache.clear();
                }
                cache.put(className, field);
            }
        }
        return field;
    }

    /**
     * 得到方法
     */
    public static Method getMethodFromCache(Map<String, Method> cache, Class<? extends Object> clazz, String methodName) {
        // Delegates with null parameter types, which selects the zero-argument method.
        return getMethodFromCache(cache, clazz, methodName, null);
    }

    /**
     * 得到方法
     *
     * @param cache      缓存
     * @param clazz      源类
     * @param methodName 方法名
     * @param parameters 参数列表
     * @return 返回方法
     */
    public static Method getMethodFromCache(Map<String, Method> cache, Class<? extends Object> clazz, String methodName, Class<?>[] parameters) {
        if (clazz == null) {
            return null;
        }
        // Same as the instance overload except the class is passed directly, so its keys match
        // those built from an instance of exactly this class.
        String className = clazz.getName();
        ClassLoader classLoader = clazz.getClassLoader();
        StringBuilder buider = new StringBuilder(className);
        // As with the instance overload, the parameter types take part in the key.
        buider.append(methodName);
        if (parameters != null) {
            for (Class<?> parameter : parameters) {
                buider.append('#').append(parameter);
            }
        }
        if (classLoader != null) {
            buider.append(classLoader.hashCode());
        }
        className = buider.toString();

        Method value = cache.get(className);  //first is cache
        if (value == null) { //second is reflections
            value = getAnyMethod(clazz, methodName, parameters);
            if (value != null) {
                if (cache.size() > CLEAR_LIMIT) {
                    cache.clear();
                }
                cache.put(className, value);
            }
        }
        return value;
    }
}
