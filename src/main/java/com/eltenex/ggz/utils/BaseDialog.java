/*
 * A base Dialog that every constructor sets up the same way through init: no title bar, not
 * cancelable, and the soft keyboard hidden at first with the window resizing when it appears.
 * show() makes every visible EditText in the dialog select all its text on focus. dismiss() tries
 * to hide the keyboard before closing.
 */
package com.eltenex.ggz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * @ClassName : com.eltenex.ggz.utils.BaseDialog.java
 * @Description : 基类Dialog
 * 
 */
public class BaseDialog extends Dialog
{
    public BaseDialog(Context context)
    {
        super(context);
        // init runs in the constructor, before any content is set, because requestWindowFeature
        // must be called before the content view is added.
        init();
    }
    
    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        init();
    }
    
    public BaseDialog(Context context, int theme)
    {
        super(context, theme);
        init();
    }
    
    private void init()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so code using it must call
        // dismiss itself.
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    @Override
    public void dismiss()
    {
        // getCurrentFocus() can return null when no view has focus. The catch swallows that error
        // and any other, so super.dismiss() still runs.
        try
        {
            ((InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            		getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e)
        {
        }
        
        super.dismiss();
    }
    
    @Override
    public void show()
    {
        super.show();
        // This runs after super.show(), once the dialog's views are attached to the window, so it
        // reaches the EditTexts inside them.
        ValidateFieldUtils.setEditTextSelectAllOnFocus(getWindow().getDecorView());
    }
}
