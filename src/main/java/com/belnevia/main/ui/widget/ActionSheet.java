/*
 * Shows a bottom-anchored dialog whose buttons are built in code from the arguments Builder.show
 * stores in a Bundle. onCreateDialog reads the theme colours, adds one button per title and then
 * the cancel button. Each button's id encodes its role, and onClick turns that id back into a
 * choice index. isCancel starts true and only a choice button clears it, so the listener's
 * onDismiss learns whether the sheet closed through a choice or some other way.
 */
package com.belnevia.main.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnevia.main.R;

/**
 * A sheet of buttons rising from the bottom of the screen: one button per choice and a cancel
 * button under them. The colours come from the activity theme (ActionSheetStyleIOS7).
 * A tapped choice is reported with its Button view, whose text is the choice's title.
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    /**
     * Choice buttons get ids 101, 102 and so on, so a choice's id minus 101 is its index. The id
     * 100 marks the cancel button.
     */
    private static final int CANCEL_BUTTON_ID = 100;

    private ActionSheetListener mListener;
    private boolean isCancel = true;

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, View view, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getActivity();

        // Attributes missing from the theme fall back to a white panel and black text.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet, 0, 0);
        int background = a.getColor(R.styleable.ActionSheet_actionSheetBackground, Color.WHITE);
        int textColor = a.getColor(R.styleable.ActionSheet_actionSheetTextColor, Color.BLACK);
        a.recycle();

        // This is 10 dp in pixels; at density 2.0, for example, it is 20 px. The same value is the
        // panel padding and the gap above the cancel button.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(background);
        panel.setPadding(padding, padding, padding, padding);

        // Null titles add no choice buttons. The sheet may then hold only the cancel button, or be
        // empty if no cancel title was set either.
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                Button bt = createButton(context, titles[i], textColor);
                // For example, the third title (i = 2) gets id 100 + 2 + 1 = 103.
                bt.setId(CANCEL_BUTTON_ID + i + 1);
                panel.addView(bt);
            }
        }
        String cancelTitle = args.getString(ARG_CANCEL_TITLE);
        if (cancelTitle != null) {
            Button cancel = createButton(context, cancelTitle, textColor);
            // Only the cancel button gets layout params, and those carry the extra top margin that
            // separates it from the choices.
            cancel.setId(CANCEL_BUTTON_ID);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            panel.addView(cancel, params);
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        // An absent flag would read false, but Builder.show always writes it.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
        Window window = dialog.getWindow();
        // With a transparent window background only the panel colour shows. The window is pinned
        // to the bottom at full width and content height.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private Button createButton(Context context, String title, int textColor) {
        Button bt = new Button(context);
        bt.setText(title);
        bt.setTextColor(textColor);
        bt.setOnClickListener(this);
        return bt;
    }

    @Override
    public void onClick(View v) {
        // A choice clears isCancel before the dismiss, so onDismiss reports false; the cancel
        // button leaves it true. For example, id 103 gives the index 103 - 100 - 1 = 2.
        if (v.getId() != CANCEL_BUTTON_ID) {
            isCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, v, v.getId() - CANCEL_BUTTON_ID - 1);
            }
        }
        // Every button, cancel or choice, closes the sheet.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This also runs when the sheet closes by back or by an outside touch. In those cases
        // isCancel is still true.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    public static class Builder {

        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Unset titles are stored as null, and onCreateDialog skips them. The sheet is shown under
         * the fragment tag "actionSheet".
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            // The listener is set on the new fragment directly rather than through the Bundle, so
            // it must be in place before show.
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}
