/*
 * Connects a ThirdLoginBindPhoneActivity to its inflated layout. bind looks up ten views by
 * resource id and casts each into the matching field of the target. It also attaches click
 * handlers to three more views, and all three forward to the target's single onClick method.
 * unbind clears the ten view fields again but leaves the click listeners on the views. bind must
 * run after the layout has been set, because every lookup is required.
 */
package com.jalvitix.forum.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvitix.forum.R;

public class ThirdLoginBindPhoneActivity$$ViewBinder<T extends ThirdLoginBindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. findRequiredView throws, naming the
        // quoted field or method, when an id is missing from source, so a layout that lacks any of
        // these views fails here rather than later with a null field.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneEditText'");
        target.mPhoneEditText = finder.castView(view, R.id.phone, "field 'mPhoneEditText'");
        view = finder.findRequiredView(source, R.id.sms_code, "field 'mSmsEditText'");
        target.mSmsEditText = finder.castView(view, R.id.sms_code, "field 'mSmsEditText'");
        view = finder.findRequiredView(source, R.id.sms, "field 'mSmsButton'");
        target.mSmsButton = finder.castView(view, R.id.sms, "field 'mSmsButton'");
        view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
        target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
        view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
        target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
        view = finder.findRequiredView(source, R.id.imv_check, "field 'imv_check'");
        target.imv_check = finder.castView(view, R.id.imv_check, "field 'imv_check'");
        view = finder.findRequiredView(source, R.id.et_check, "field 'et_check'");
        target.et_check = finder.castView(view, R.id.et_check, "field 'et_check'");
        view = finder.findRequiredView(source, R.id.tv_bind_tip, "field 'tv_bind_tip'");
        target.tv_bind_tip = finder.castView(view, R.id.tv_bind_tip, "field 'tv_bind_tip'");
        view = finder.findRequiredView(source, R.id.ll_bind_acount, "field 'll_bind_account'");
        target.ll_bind_account = finder.castView(view, R.id.ll_bind_acount, "field 'll_bind_account'");
        // rl_finish, next and tv_bind_account are bound only as click targets, so the activity has
        // no field for them. The debouncing listener ignores clicks that arrive in quick
        // succession, and the view it passes on lets onClick tell the three apart by id.
        view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.next, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_bind_account, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulls exactly the ten fields that bind set, which releases the view references; the three
     * click listeners are not removed.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mPhoneEditText = null;
        target.mSmsEditText = null;
        target.mSmsButton = null;
        target.mWarningView = null;
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.tv_bind_tip = null;
        target.ll_bind_account = null;
    }
}
