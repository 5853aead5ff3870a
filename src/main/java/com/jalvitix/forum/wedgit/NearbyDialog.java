package com.jalvitix.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.util.Utils;

/**
 * 附近的人筛选框：性别、出现时间、年龄三组单选，点"确定"后筛选条件有变化才回调
 * OnScreenChangedListener。回调的值就是请求附近的人时发给服务器的 gender / expirelimit / age：
 * <pre>
 * 性别 0 全部，1 男，2 女
 * 时间 0 不限，1 15分钟，2 1小时，3 1天，4 3天
 * 年龄 0 不限，1 18-22岁，2 23-26岁，3 27-35岁，4 35岁以上
 * </pre>
 */
public class NearbyDialog extends Dialog {

    private static final String[] SEX_NAMES = {"全部", "男", "女"};
    private static final String[] TIME_NAMES = {"不限", "15分钟", "1小时", "1天", "3天"};
    private static final String[] AGE_NAMES = {"不限", "18-22岁", "23-26岁", "27-35岁", "35岁以上"};

    private RadioGroup rg_sex;
    private RadioGroup rg_time;
    private RadioGroup rg_age;

    // 上次确定的筛选条件
    private int sex_target = 0;
    private int time_target = 0;
    private int age_target = 0;

    private OnScreenChangedListener onScreenChangedListener;

    public NearbyDialog(Context context) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(Utils.screenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View createContentView(Context context) {
        int padding = Utils.dp2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        rg_sex = addGroup(context, root, "性别", SEX_NAMES);
        rg_time = addGroup(context, root, "出现时间", TIME_NAMES);
        rg_age = addGroup(context, root, "年龄", AGE_NAMES);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        Button btn_cancel = new Button(context);
        btn_cancel.setText("取消");
        Button btn_confirm = new Button(context);
        btn_confirm.setText("确定");
        buttons.addView(btn_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btn_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return root;
    }

    private RadioGroup addGroup(Context context, LinearLayout parent, String title, String[] names) {
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextSize(14);
        tv_title.setTextColor(Color.parseColor("#999999"));
        tv_title.setPadding(0, Utils.dp2px(context, 8), 0, Utils.dp2px(context, 4));
        parent.addView(tv_title);

        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(names[i]);
            button.setTag(i);
            group.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        group.check(group.getChildAt(0).getId());
        parent.addView(group, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return group;
    }

    private int checkedValue(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? 0 : (Integer) checked.getTag();
    }

    private void check(RadioGroup group, int value) {
        group.check(group.getChildAt(value).getId());
    }

    private void confirm() {
        int sex = checkedValue(rg_sex);
        int time = checkedValue(rg_time);
        int age = checkedValue(rg_age);
        dismiss();
        if (sex != sex_target || time != time_target || age != age_target) {
            sex_target = sex;
            time_target = time;
            age_target = age;
            if (onScreenChangedListener != null) {
                onScreenChangedListener.onScreenChanged(sex_target, time_target, age_target);
            }
        }
    }

    /**
     * 每次打开都先恢复成上次确定的条件，取消时的改动不保留
     */
    @Override
    public void show() {
        check(rg_sex, sex_target);
        check(rg_time, time_target);
        check(rg_age, age_target);
        super.show();
    }

    public void setOnScreenChangedListener(OnScreenChangedListener listener) {
        this.onScreenChangedListener = listener;
    }

    public interface OnScreenChangedListener {
        void onScreenChanged(int sex_target, int time_target, int age_target);
    }
}
