/*
 * Number-parsing helpers that return 0 instead of throwing on null or malformed text, plus two
 * helpers that combine degree and minute values.
 */
package com.eltenex.ggz.utils;

import android.widget.EditText;

import java.text.DecimalFormat;

public class StringUtils
{
    private static DecimalFormat df = new DecimalFormat("000");
    
    /**
     * Pads minutes to two digits, e.g. 5 becomes "05", so the minutes can sit after the decimal
     * point in getDuFen.
     */
    private static DecimalFormat ff = new DecimalFormat("00");
    
    public static boolean isBlank(String str)
    {
        return str == null || "".equals(str.trim());
    }
    
    public static int getIntValue(String str)
    {
        int retInt = 0;
        try
        {
            // A null or non-numeric str makes parseInt throw; the exception is swallowed and 0 is
            // returned.
            retInt = Integer.parseInt(str);
        }
        catch (Exception e)
        {
        }
        return retInt;
    }
    public static float getFloatValue(String str)
    {
        float retFloat = 0;
        try
        {
            retFloat = Float.parseFloat(str);
        }
        catch (Exception e)
        {
        }
        return retFloat;
    }
    public static double getDoubleValue(String str)
    {
        double retFloat = 0;
        try
        {
            retFloat = Double.parseDouble(str);
        }
        catch (Exception e)
        {
        }
        return retFloat;
    }
    public static float getFloatValue(EditText edtText){
    	return getFloatValue(edtText.getText().toString());
    }
    public static double getDuFen(EditText edtDu, EditText edtFeng){
    	double dufen=0;
    	try
        {
    		// Example: degree field "30" and minute field "5" give "30.05", which parses to 30.05.
    		// A blank field counts as 0, so "" and "7" give 0.07.
    		String strDufen = getIntValue(edtDu.getText().toString())+"."+ff.format(getIntValue(edtFeng.getText().toString()));
    		dufen=getDoubleValue(strDufen);
        }
        catch (Exception e)
        {
        }
    	return dufen;
    }
    
    public static double convertToDecimal(double du,double fen){
    	// The sign comes only from du, and fen is always added as a magnitude. Example: du=-30,
    	// fen=30 gives -(30+30/60) = -30.5.
    	return du<0?-(Math.abs(du)+Math.abs(fen)/60):Math.abs(du)+Math.abs(fen)/60;
    }
}
