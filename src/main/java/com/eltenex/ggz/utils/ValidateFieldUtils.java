/*
 * Walks a view tree depth first and acts only on EditText leaves that are themselves VISIBLE. It
 * can test whether all of them are blank, collect them in layout order, or turn on
 * select-all-on-focus. Blank means null or whitespace only, as judged by StringUtils.isBlank.
 * Visibility is checked on the EditText alone, not on its parents.
 */
package com.eltenex.ggz.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName : com.eltenex.ggz.utils.ValidateFieldUtils.java
 * @Description : 校验文本框
 * 
 */
public class ValidateFieldUtils
{
    public static boolean isAllNull(List<EditText> validateFields)
    {
        if (validateFields == null || validateFields.size() == 0)
        {
            // A null or empty list returns false, so the result is true only when there is at
            // least one field and every field is blank.
            return false;
        }
        boolean isAllNull = true;
        for (EditText et : validateFields)
        {
            // The loop stops at the first non-blank field. Fields in the list are checked whatever
            // their visibility.
            if (!StringUtils.isBlank(et.getText().toString()))
            {
                isAllNull = false;
                break;
            }
        }
        
        return isAllNull;
    }
    
    public static boolean isAllEditTextNull(View view)
    {
        boolean isAllNull = true;
        
        if (view instanceof ViewGroup)
        {
            ViewGroup vp = (ViewGroup) view;
            int size = vp.getChildCount();
            for (int i = 0; i < size; i++)
            {
                View v = vp.getChildAt(i);
                // Each child's result overwrites the flag, and the loop breaks on the first false,
                // so any non-blank visible EditText below makes the whole result false. An empty
                // group returns true.
                isAllNull = isAllEditTextNull(v);
                if (!isAllNull)
                {
                    break;
                }
            }
        }
        else if (view instanceof EditText)
        {
            EditText edt = (EditText) view;
            // An EditText that is not VISIBLE counts as blank.
            if (edt.getVisibility() == View.VISIBLE)
            {
                if (!StringUtils.isBlank(edt.getText().toString()))
                {
                    isAllNull = false;
                }
            }
        }
        
        return isAllNull;
    }
    
    public static List<EditText> getEditText(View view)
    {
        List<EditText> edtLs = new ArrayList<EditText>();
        if (view instanceof ViewGroup)
        {
            ViewGroup vp = (ViewGroup) view;
            int size = vp.getChildCount();
            for (int i = 0; i < size; i++)
            {
                View v = vp.getChildAt(i);
                // Child lists are appended in child order, so the result follows the layout's
                // depth-first order.
                edtLs.addAll(getEditText(v));
            }
        }
        else if (view instanceof EditText)
        {
            EditText edt = (EditText) view;
            if (edt.getVisibility() == View.VISIBLE)
            {
                edtLs.add(edt);
            }
        }
        
        return edtLs;
    }
    
    public static void setEditTextSelectAllOnFocus(View view)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup vp = (ViewGroup) view;
            int size = vp.getChildCount();
            for (int i = 0; i < size; i++)
            {
                View v = vp.getChildAt(i);
                setEditTextSelectAllOnFocus(v);
            }
        }
        else if (view instanceof EditText)
        {
            EditText edt = (EditText) view;
            if (edt.getVisibility() == View.VISIBLE)
            {
            	// Only fields visible when this runs are changed. A field shown later keeps its
            	// earlier setting.
            	edt.setSelectAllOnFocus(true);
            }
        }
    }
}
