/*
 * Base activity whose setContentView pads a view with id toolbar below the status bar via
 * TopInsetListener; layouts without one are untouched.
 */
package app.activation;

import android.view.View;

import com.npc_app.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public abstract class ToolbarActivity extends AppCompatActivity
{
    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        
        View toolbar = this.findViewById(R.id.toolbar);
        
        if (toolbar == null)
            return;
        
        int basePaddingTop = toolbar.getPaddingTop();
        OnApplyWindowInsetsListener listener = new TopInsetListener(basePaddingTop);
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, listener);
        // Forces a new inset pass so the padding applies even if insets were dispatched before the
        // listener existed.
        ViewCompat.requestApplyInsets(toolbar);
    }
}
