/*
 * Reflection helpers that find public methods and fields by name and call or read them, wrapping
 * failures in FailException. invoke looks up the method by exact argument types unless an argument
 * is null, and then looks it up by name alone.
 */
package com.dalmelia.utils;

import com.dalmelia.error.FailException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashMap;
import java.util.Map;

public class UtilsReflect {
	private static final Map<String,Method> cacheMethods = new HashMap<>();
	private static void throwReflectException(Exception e) {
		throw new FailException("反射异常："+e.getMessage(),e);
	}
	/**
	 * Matches public methods by name and argument count, then requires each declared parameter
	 * type to equal the argument's runtime class exactly, so a subclass argument or a primitive
	 * parameter such as int against Integer does not match. Returns null when nothing matches.
	 */
	public static Method getMethods(Class tClass,String mthName,Object... args){
		for(Method mth:tClass.getMethods()){
			if (mth.getName().equals(mthName) && mth.getParameterCount() == args.length){
				Parameter[] params = mth.getParameters();
				int seccess = 0;
				for(int i = 0;i<params.length;i++){
					if(params[i].getType().equals(args[i].getClass())){
						seccess++;
					}
				}
				if(seccess == args.length){
					return mth;
				}
			}
		}
		return null;
	}
	/**
	 * Looks for a single public method with that name, moving up to the superclass only while none
	 * has been found. Two methods with that name in one class throw FailException.
	 */
	public static Method getMethods(Class tClass,String mthName){
		Method res = null;
		do{
			for(Method mth:tClass.getMethods()){
				if (mth.getName().equals(mthName)){
					if(res != null){
						throw new FailException("方法不唯一,不能调用此函数！");
					}else {
						res = mth;
					}
				}
			}
			tClass = tClass.getSuperclass();
		}while (tClass != null && res == null);
		return res;
	}



	public static Field getField(Class tClass,String fieldname){
		try {
			return tClass.getField(fieldname);
		}catch (NoSuchFieldException ignore){
			throw new FailException("未找到对应的field:"+fieldname);
		}
	}
	public static <T> T getFieldValue(Object obj,Field field){
		if(field == null) return null;
		try {
			return (T)field.get(obj);
		}catch (Exception ignore){
			throw new FailException("反射获取field异常！->"+field);
		}
	}

	public static Object invoke(Object obj,String methodname,Object... args) {
		boolean hasnull = false;
		for(Object arg:args){
			if(arg == null) hasnull = true;
		}
		Class cClass = obj.getClass();

        // A null argument has no class to compare, so the name-only lookup is used in that case.
        return hasnull ? invoke(obj, getMethods(cClass, methodname), args):
								invoke(obj, getMethods(cClass,methodname,args), args);
	}

	/**
	 * Any failure, including a null method or an exception thrown by the target, is rethrown as
	 * FailException, so the trailing return is never reached.
	 */
	public static Object invoke(Object obj,Method mth, Object... args) {
		try {
			return mth.invoke(obj, args);
		} catch (Exception e) {
			throwReflectException(e);
		}
		return null;
	}

	/**
	 * Reads a public field of the object's runtime class, including inherited public fields.
	 */
	public static <T> T getFieldValue(Object obj,String field) {
		try {
			Field fields = obj.getClass().getField(field);
			return (T) fields.get(obj);
		} catch (Exception e) {
			throwReflectException(e);
		}
		return null;
	}
}
