/*
 * Reflection helpers that list the field names declared on an object's own class, look up one such
 * field by name, and write a value into a field even when it is not public. Lookups use
 * getDeclaredFields and getDeclaredField, so inherited fields are not found. Failures are logged
 * through LogUtils and turned into null or ignored rather than thrown.
 */
package com.qualatec.twOfflineSdk.tools;

import java.lang.reflect.Field;

public class ObjectUtils {

	
	/**
	 * Returns one name per declared field, private and static ones included, in the order
	 * getDeclaredFields gives them. A null obj throws NullPointerException from getClass, since
	 * only SecurityException is caught.
	 */
	public static String[] getFiledName(Object obj){
        try {
            // 获得对象所属的类
            Class<?> clazz = obj.getClass();
            // 获取类中声明的所有字段信息
            Field[] fields = clazz.getDeclaredFields();

            // 创建个字符串数组来缓存字段名称
            String[] fieldName = new String[fields.length];

            for(int i = 0; i < fields.length; i++){
                System.out.println("fields[i].getType():"+fields[i].getType());
                fieldName[i] = fields[i].getName();
            }
            return fieldName;
        } catch (SecurityException e) {
            LogUtils.i("SecurityException:" + e.getMessage());
            return null;
        }
    }

    /**
     * 根据属性名称从类中获得它的Field(字段，与字段有关信息都在此时类中进行了描述)
     *
     * @param obj 哪个对象
     * @param filedName 属性名称
     * @return 对应的Field，不存在时返回null
     */
    public static Field getFiledByName(Object obj, String filedName) {
        try {
            // 获得这个对象所在的类
            Class<?> clazz = obj.getClass();
            // 从类中根据属性名称获得Field
            return clazz.getDeclaredField(filedName);
        } catch (NoSuchFieldException e) {
            // A name that exists only on a superclass also lands here and gives null.
            LogUtils.i("NoSuchFieldException");
            return null;
        }
    }

    /**
     * 设置某个字段的值
     *
     * @param field 字段的描述
     * @param obj 哪个对象
     * @param value 值是多少
     */
    public static void setFieldValue(Field field, Object obj, Object value) {
        // Any exception, such as a value of the wrong type for the field, is swallowed and only
        // logged, so callers cannot tell whether the set happened.
        try {
            // 允许访问非公开字段
            field.setAccessible(true);
            // 参数A是对象，参数B是所要设置的值
            field.set(obj, value);
        } catch (Exception e) {
            LogUtils.i("属性不存在");
        }
    }
}
