package app.activation;

import android.view.View;

import com.npc_app.R;

import java.util.WeakHashMap;

import androidx.appcompat.app.AppCompatActivity;
import m0.a0_2;
import m0.c0_2;
import m0.n0_2;
import m0.o_2;

public abstract class ToolbarActivity extends AppCompatActivity
{
    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        
        View toolbar = this.findViewById(R.id.toolbar);
        
        // Layouts without a toolbar get no inset handling.
        if (toolbar == null)
            return;
        
        // Read before any inset is applied, so the listener adds insets to the layout's own
        // padding.
        int basePaddingTop = toolbar.getPaddingTop();
        o_2 listener = new TopInsetListener(basePaddingTop);
        WeakHashMap viewMap = n0_2.a;
        c0_2.u(toolbar, listener);
        a0_2.c(toolbar);
    }
}
