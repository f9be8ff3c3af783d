/*
 * Tells the framework that no third-party exit dialog exists: exit only calls
 * onNo3rdExiterProvide, and has3rdExitView always returns false.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

public class PELRITECExiter implements SGExiterInf
{
    
    private static class PELRITECExiterHolder
    {
        private static final PELRITECExiter instance = new PELRITECExiter();
    }
    
    private PELRITECExiter()
    {
        
    }
    
    public static PELRITECExiter getInstance()
    {
        return PELRITECExiterHolder.instance;
    }
    
    @Override
    public void exit(Activity activity, SGExitCallbackInf exitCallback)
    {
        // A null callback makes exit do nothing.
        if (null != exitCallback)
        {
            exitCallback.onNo3rdExiterProvide();
        }
    }
    
    @Override
    public boolean has3rdExitView(Activity ctx)
    {
        return false;
    }
    
}
