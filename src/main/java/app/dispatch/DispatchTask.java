/*
 * Runs one small deferred action chosen by an integer kind, casting the stored object to the type
 * that kind needs, so each task must be built with a kind and a matching object before it is run.
 * Kind 0 recreates an activity, using reflection on some platform levels. Kind 11 fetches an emoji
 * font and reports success or failure to a callback. Kinds 12 to 18 realign the first image button
 * in one toolbar each. Other kinds touch lifecycle, keyboard, side-sheet, dropdown and layout
 * objects, and any unlisted kind reaches the carousel call.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.TextInputLayout;
import com.selrobex.ActivationActivity;
import com.selrobex.BrakeForceDisplayActivity;
import com.selrobex.BrakeMeasurementActivity;
import com.selrobex.LivestreamActivity;
import com.selrobex.ReportsActivity;
import com.selrobex.SettingsActivity;
import com.selrobex.TestPreviewNewActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import androidx.appcompat.widget.Toolbar;

import w0.p_2;
import w0.r_2;

import app.activation.u_2;

import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Both fields are final, so a task keeps the same kind and object for every run.
 */
public final class DispatchTask implements Runnable {
    // Runs one of several queued actions, selected by the kind index.
    public final int broker;
    /**
     * Target of the action; its runtime type must match the case chosen by broker, or run throws
     * ClassCastException at the cast.
     */
    public final Object envelope;

    /**
     * Creates the new dispatch task instance.
     */
    public DispatchTask(int pEmitter, Object pEvent) {
        // Assign parameters.
        this.broker = pEmitter;
        this.envelope = pEvent;
    }

    @Override
    public final void run() {
    // Each case ends in return or break on every path, so no case falls through into the next.
    switch (this.broker) {
        case 0:
            // Guard runtime state before execution.
            Activity activity = (Activity) this.envelope;
            // A finishing activity is left alone, and the case returns without posting anything.
            if (!activity.isFinishing()) {
                // Both static values are read once up front; the reflective branch posts to this
                // handler and invokes this method.
                final Handler handler = RecreateSupport.mainHandler;
                Method reCreateMethod = RecreateSupport.relaunchMethod;
                // Four routes go straight to the platform recreate: level P and up, levels 26–27
                // without the relaunch method, and the final else when neither stop method was
                // found.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Support platform fast-path when available.
                    activity.recreate();
                } else if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27 && reCreateMethod == null) {
                    // Without the reflective relaunch method, use the platform recreate.
                    activity.recreate();
                } else if (RecreateSupport.stopMethod != null || RecreateSupport.altStopMethod != null) {
                    // Prepare the dispatch callback.
                    Object mResultData;
                    Object mFragments;
                    boolean mStopped;
                    ActivityCallbacks callback;
                    Application application;
                    // This branch is only reached on levels 26 or 27 when the relaunch method was
                    // found, because the branch above handles the null case, so reCreateMethod is
                    // non-null whenever mStopped is true below.
                    try {
                        mResultData = RecreateSupport.tokenField.get(activity);
                        // Extract the dispatcher reference.
                        mFragments = mResultData != null ? RecreateSupport.threadField.get(activity) : null;
                    } catch (Throwable t) {
                        activity.recreate();
                        return;
                    }
                    // Both reflected values must be present; a failed read or a null value falls
                    // back to the platform recreate before any callback is registered.
                    if (mResultData == null || mFragments == null) {
                        activity.recreate();
                        return;
                    }
                    try {
                        application = activity.getApplication();
                        // The callbacks are registered and the kind 0 runner is posted with the
                        // token before the recreate is requested below.
                        callback = new ActivityCallbacks(activity);
                        application.registerActivityLifecycleCallbacks(callback);
                        handler.post(new ActionRunner(callback, 0, mResultData));
                        // Only levels 26 and 27 take the reflective relaunch; other levels that
                        // reach this branch use the platform recreate while the callbacks stay
                        // registered.
                        mStopped = Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27;
                    } catch (Throwable t) {
                        activity.recreate();
                        return;
                    }
                    try {
                        // When platform recreate() cannot be used to recreate an Activity, use reflection
                        // to request the activity to be 'recreated'.
                        if (mStopped) {
                            // The thread object is the receiver and the token is the first
                            // argument; the other arguments are fixed nulls, zero and false.
                            reCreateMethod.invoke(mFragments, mResultData, null, null, 0, false, null, null, false, false);
                        } else {
                            activity.recreate();
                        }
                    } catch (Throwable t) {
                        // Queue post-processing cleanup, then fall back to the platform recreate.
                        try {
                            // A failure to post the kind 1 runner is swallowed here so that the
                            // recreate below still runs.
                            handler.post(new ActionRunner(application, callback, 1, false));
                        } catch (Throwable ignored) {
                            // The platform recreate below still runs.
                        }
                        activity.recreate();
                        return;
                    }
                    try {
                        // Queue post-processing cleanup.
                        handler.post(new ActionRunner(application, callback, 1, false));
                    } catch (Throwable t) {
                        // After a successful recreate request, a failure to post the kind 1 runner
                        // leads to one more platform recreate.
                        activity.recreate();
                    }
                    return;
                } else {
                    activity.recreate();
                }
            }
    return;

    case 1:
        // Propagate menu refresh through the activity.
    ((j.i_2) this.envelope).invalidateOptionsMenu();
    return;

    case 2:
        // Attach the deferred callback operation.
    d.i_2 mExecutor = (d.i_2) this.envelope;{
        // Release the stored callback after dispatch.
        Runnable mCallback = mExecutor.g;
        // g is cleared only after run returns, so if the callback throws, g stays set and a later
        // run of this task calls it again.
        if (mCallback != null) {
            mCallback.run();
            mExecutor.g = null;
        }
    }
    return;

    case 3:
    d.k presentation = (d.k) this.envelope;
    d.k.b(presentation);
    return;

    case 4:
        // Update the active Lifecycle observer state.
    ProcessLifecycleOwner mOwner = (ProcessLifecycleOwner) this.envelope;{
        // Synchronize lifecycle progression with the owner.
        LifecycleRegistry mLifecycle = mOwner.registry;
        // ON_PAUSE is sent only when resumedCounter is 0. ON_STOP also needs startedCounter to be 0
        // and pauseSent set, so this path never sends it before a pause has been recorded.
        if (mOwner.resumedCounter == 0) {
            mOwner.pauseSent = true;
            // Dispatch onPause before stopping the lifecycle owner.
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        // pauseSent is set before this check, so with both counters at 0 a single run sends
        // ON_PAUSE and then ON_STOP; with resumedCounter 0 and startedCounter 1, only ON_PAUSE is
        // sent.
        if (mOwner.startedCounter == 0 && mOwner.pauseSent) {
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            mOwner.stopSent = true;
        }
    }
    return;

    case 5:
        // Show the soft keyboard for the target view.
    View target = (View) this.envelope;{
        Context mContext = target.getContext();
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        ContextCompat.getSystemService(mContext, InputMethodManager.class).showSoftInput(target, 1);
    }
    return;

    case 6:
        // Continue settling the side sheet toward its target state.
    o2.e_2 helper = (o2.e_2) this.envelope;{
        // c is cleared before settling continues, and the same helper.b is passed on to a or r.
        helper.c = false;
        SideSheetBehavior mTarget = (SideSheetBehavior) helper.e;
        // Keep settling while the drag helper is still moving.
        ViewDragHelper viewDragHelper = mTarget.viewDragHelper;
        // continueSettling(true) returns true while the view is still moving, and then a is called
        // again; once it stops, r is called only when h is 2.
        if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
            helper.a(helper.b);
        } else if (mTarget.h == 2) {
            // Otherwise leave the settling state.
            mTarget.r(helper.b);
        }
    }
    return;

    case 7:
    q2.d_2 swatch = (q2.d_2) this.envelope;{
        swatch.s(true);
    }
    return;

    case 8:
        // Sync the dropdown popup state.
    DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate) this.envelope;{
        // The popup state is read once, so the end icon and dropdownPopupDirty receive the same
        // value.
        boolean isPopupShowing = delegate.autoCompleteTextView.isPopupShowing();
        delegate.setEndIconChecked(isPopupShowing);
        // dropdownPopupDirty keeps the popup state that setEndIconChecked() was just given.
        delegate.dropdownPopupDirty = isPopupShowing;
    }
    return;

    case 9:
    TextInputLayout mParams = (TextInputLayout) this.envelope;{
        // Request a relayout of the inner view.
        mParams.i.requestLayout();
    }
    return;

    case 10:
    t2.b_2 mColorStateList = (t2.b_2) this.envelope;
    mColorStateList.m();
    return;

    case 11:
        // Load the emoji font and notify the registered callback.
    p_2 request = (p_2) this.envelope;{
        // If m is already null, the case returns at once without fetching and without calling a.
        synchronized (request.i) {
            if (request.m == null) {
                return;
            }
        }
        try {
            j0.h_2 mResult = request.b();
            // Only 0 continues to the build; every other value, including 2 after the brief lock,
            // reaches the throw below and is reported through b0.
            int mOverflowMode = mResult.e;
            if (mOverflowMode == 2) {
                synchronized (request.i) {
                    // Briefly take the lock before a retry.
                }
            }
            if (mOverflowMode == 0) {
                b1.g mError;
                // Build the typeface and the emoji metadata from the fetched font.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                // Each Trace section is closed in its own finally, so a failure while building
                // still ends both sections before the catch reports it.
                try {
                    Typeface mRuntime = e0.h_2.a.t(request.f, new j0.h_2[] { mResult }, 0);
                    // Materialize the file-backed font instance.
                    MappedByteBuffer mMetadataRepo = u_2.O(request.f, mResult.a);
                    // A missing typeface or buffer is turned into an exception, so it is reported
                    // through the same b0 path as a failed fetch.
                    if (mMetadataRepo == null || mRuntime == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    try {
                        mError = new b1.g(mRuntime, r_2.b(mMetadataRepo));
                    } finally {
                        Trace.endSection();
                    }
                } finally {
                    Trace.endSection();
                }
                // m is checked again under the lock because it is read outside this block and may
                // have been cleared since the first check.
                synchronized (request.i) {
                    if (request.m != null) {
                        request.m.c0(mError);
                    }
                }
                // a is called after the callback on both the success path and the failure path
                // below.
                request.a();
                return;
            } else {
                throw new RuntimeException("fetchFonts result is not OK. (" + mOverflowMode + ")");
            }
        } catch (Throwable t) {
            synchronized (request.i) {
                if (request.m != null) {
                    request.m.b0(t);
                }
            }
            request.a();
            return;
        }
    }

    case 12:
        ActivationActivity activationActivity = (ActivationActivity) this.envelope;

        // Only the first ImageButton child is moved to start and vertical center. The cast assumes
        // toolbar children carry Toolbar.LayoutParams. Cases 13–18 repeat this for the other
        // activities.
        for (int i = 0; i < activationActivity.toolbar.getChildCount(); i++) {
            View child = activationActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                // setLayoutParams is needed for the changed gravity to take effect, because it
                // requests a new layout.
                child.setLayoutParams(params);
                // This break leaves only the for loop, and the break after the loop ends the case;
                // if no child is an ImageButton, nothing changes.
                break;
            }
        }
        break;

    case 13:
        BrakeForceDisplayActivity brakeForceDisplayActivity = (BrakeForceDisplayActivity) this.envelope;

        for (int i = 0; i < brakeForceDisplayActivity.toolbar.getChildCount(); i++) {
            View child = brakeForceDisplayActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
                break;
            }
        }
        break;

    case 14:
        BrakeMeasurementActivity brakeMeasurementActivity = (BrakeMeasurementActivity) this.envelope;

        for (int i = 0; i < brakeMeasurementActivity.toolbar.getChildCount(); i++) {
            View child = brakeMeasurementActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
                break;
            }
        }
        break;

    case 15:
        LivestreamActivity livestreamActivity = (LivestreamActivity) this.envelope;

        for (int i = 0; i < livestreamActivity.toolbar.getChildCount(); i++) {
            View child = livestreamActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
                break;
            }
        }
        break;

    case 16:
        ReportsActivity reportsActivity = (ReportsActivity) this.envelope;

        for (int i = 0; i < reportsActivity.toolbar.getChildCount(); i++) {
            View child = reportsActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
                break;
            }
        }
        break;

    case 17:
        SettingsActivity settingsActivity = (SettingsActivity) this.envelope;

        for (int i = 0; i < settingsActivity.toolbar.getChildCount(); i++) {
            View child = settingsActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
                break;
            }
        }
        break;

    case 18:
        TestPreviewNewActivity testPreviewNewActivity = (TestPreviewNewActivity) this.envelope;

        for (int i = 0; i < testPreviewNewActivity.toolbar.getChildCount(); i++) {
            View child = testPreviewNewActivity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
                break;
            }
        }
        break;
        // Any kind outside 0–18, including negative values, treats the object as a
        // CarouselLayoutManager.
        default:
    ((CarouselLayoutManager) this.envelope).l0();
    return;
    }
    }

}
