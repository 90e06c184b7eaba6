/*
 * Builds SDK dialogs whose content comes from a layout found by resource name and whose size comes
 * from the host activity's screen. The constructor runs init, which turns off
 * cancel-on-outside-touch and computes the default layout params once from the display size.
 * onCreate then applies an optional window animation and takes the subclass's ready-made view or
 * inflates the layout named by getDialogMainUIName. It sets that view as content with the stored
 * params and passes it to onCreateView. The load methods turn names into resource ids through
 * LayoutUtil against the dialog's context, and setAttributes can resize the window later for each
 * orientation.
 */
package com.talroto.sdk.msdk.module.views.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talroto.sdk.msdk.utils.LayoutUtil;

public abstract class BaseDialog extends Dialog implements IResourceStore {
    protected Context mContext;
    private ViewGroup.LayoutParams mLayoutParams;

    public BaseDialog(Context context) {
        // The default theme is looked up by its name through LayoutUtil rather than through a
        // compiled resource constant.
        this(context, LayoutUtil.getIdByName("sim_sdk_base_dialog", "style", context));
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    /**
     * Runs inside the constructor, so the stored params depend on the screen size at construction
     * time. A subclass override of getDefaultLayoutParams runs before that subclass's own fields
     * are initialised.
     */
    private void init(Context context) {
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        this.mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An id of zero or below means no custom window animation. The getter is called twice, so
        // an override should return the same value each time.
        if (getWindowAnimationsId() > 0) {
            getWindow().setWindowAnimations(getWindowAnimationsId());
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = getDialogMainView();
        // The layout is inflated only when the subclass supplies no view built in code. It has no
        // parent, so the params given to setContentView decide its size.
        if (mainView == null) {
            mainView = inflater.inflate(loadLayout(getDialogMainUIName()), null);
        }
        setContentView(mainView, getLayoutParams());
        // onCreateView runs after setContentView, so findById calls inside it can reach the child
        // views.
        onCreateView(mainView);
    }

    protected View getDialogMainView() {
        return null;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // The cast requires an Activity context, or a ClassCastException is thrown. In landscape
        // on 1920x1080 the width is 1080 * 0.8 = 864 px with full parent height. Portrait and
        // square screens span the width and wrap the height.
        WindowManager windowManager = ((Activity) this.mContext).getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        if (width > height) {
            return new RelativeLayout.LayoutParams((int) (height * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return this.mLayoutParams;
    }

    public Window setAttributes(float lwidth, float lheight, int vLandMargin, int hLandMargin, float pwidth, float pheight, int vPortraitMargin, int hPortraitMargin) {
        WindowManager windowManager = ((Activity) this.mContext).getWindowManager();
        Window window = getWindow();
        int screenwidth = windowManager.getDefaultDisplay().getWidth();
        int screenheight = windowManager.getDefaultDisplay().getHeight();
        // In landscape, lwidth scales the screen height and lheight scales the screen width. On
        // 1920x1080, lwidth 0.5 gives a width of 540 px.
        if (screenwidth > screenheight) {
            // Horizontal margins pad the decor view on the left and right, and vertical margins
            // pad it on the top and bottom. A square screen takes the portrait branch.
            window.getDecorView().setPadding(hLandMargin, vLandMargin, hLandMargin, vLandMargin);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getSize(screenheight, lwidth);
            layoutParams.height = getSize(screenwidth, lheight);
            window.setAttributes(layoutParams);
        } else {
            window.getDecorView().setPadding(hPortraitMargin, vPortraitMargin, hPortraitMargin, vPortraitMargin);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getSize(screenwidth, pwidth);
            layoutParams.height = getSize(screenheight, pheight);
            window.setAttributes(layoutParams);
        }
        return window;
    }

    // MATCH_PARENT and WRAP_CONTENT are passed through unchanged
    private int getSize(int total, float percent) {
        // Compares the float with -1 and -2. Any other value is multiplied and truncated, so a
        // total of 1080 with 0.75 gives 810.
        return (percent == ViewGroup.LayoutParams.WRAP_CONTENT || percent == ViewGroup.LayoutParams.MATCH_PARENT) ? (int) percent : (int) (total * percent);
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    public void dismiss() {
        super.dismiss();
    }

    protected abstract void onCreateView(View view);

    protected <T extends View> T findById(String name) {
        // The name is resolved on every call. The result is cast to the caller's type, so a type
        // mismatch fails at the assignment.
        return findViewById(loadId(name));
    }

    public int loadLayout(String name) {
        return LayoutUtil.getIdByName(name, "layout", getContext());
    }

    public int loadId(String name) {
        return LayoutUtil.getIdByName(name, "id", getContext());
    }

    public int loadDrawable(String name) {
        return LayoutUtil.getIdByName(name, "drawable", getContext());
    }

    public int loadStyle(String name) {
        return LayoutUtil.getIdByName(name, "style", getContext());
    }

    public int loadString(String name) {
        return LayoutUtil.getIdByName(name, "string", getContext());
    }

    public int loadColor(String name) {
        return LayoutUtil.getIdByName(name, "color", getContext());
    }

    public int loadDimen(String name) {
        return LayoutUtil.getIdByName(name, "dimen", getContext());
    }

    public int loadAnim(String name) {
        return LayoutUtil.getIdByName(name, "anim", getContext());
    }

    public String getResString(String name) {
        return getContext().getString(LayoutUtil.getIdByName(name, "string", getContext()));
    }

    protected abstract String getDialogMainUIName();

    public boolean isPortrait() {
        // Reads the configuration orientation, while setAttributes and getDefaultLayoutParams
        // compare display width and height instead. A square or undefined orientation counts as
        // not portrait.
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
