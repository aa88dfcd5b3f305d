/*
 * Click handler for the test list screen: mode 0 finishes the activity with result -1, which is
 * Activity.RESULT_OK, and any other mode reloads the list through loadTestList while the activity
 * stays open.
 */
package app.activation;

import android.view.View;

import com.selrobex.TestListActivity;

public final class TestListClickListener implements View.OnClickListener
{
    public TestListClickListener(TestListActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        TestListActivity aactivity = this.activity;
    
        switch (this.mode) {
            case 0:						// exit only
                aactivity.setResult(-1);
                aactivity.finish();
                break;

            default:					// reload the test list
                int flag = TestListActivity.defaultFlag;
                aactivity.loadTestList();
                break;
        }
    }

    public final TestListActivity activity;
    public final int mode;
}
