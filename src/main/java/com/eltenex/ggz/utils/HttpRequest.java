/*
 * Request parameter base class. Subclasses declare fields, genParams copies each non-null one into
 * the AjaxParams under its field name, and getFuncName appends funcName to a fixed server base.
 */
package com.eltenex.ggz.utils;

import java.lang.reflect.Field;

import net.tsz.afinal.http.AjaxParams;

/**
 * 请求参数基类：子类只需设置 funcName 和自己的字段
 */
public class HttpRequest extends AjaxParams {
	protected String funcName;

	public String getFuncName() {
		return "http://203.0.113.10:80/ggz5/" + funcName;
	}

	/** 把子类声明的每个字段作为参数放入 */
	public void genParams() {
		// getDeclaredFields returns only the runtime class's own fields, so fields declared in
		// superclasses, funcName among them, are never sent.
		for (Field field : getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				if (value != null) {
					put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
