package cn.garlara.common.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 对话框管理：网络请求的加载框、登录时的账号校验框、小加载框和商品数量输入框。
 * <p>
 * 每个实例各自持有自己的对话框，show 和 dismiss 要在同一个实例上成对调用。
 */
public class DialogManager {

    private SweetAlertDialog loadingDialog;
    private SweetAlertDialog checkDialog;
    private SweetAlertDialog smallDialog;
    private Dialog setCountDialog;

    /**
     * 数量输入框的确定回调，result 为输入的文字（可能为空串）。
     */
    public interface OnKeyboardSureClickListener {
        void keyboardSureClick(String result);
    }

    /**
     * 显示加载框，已在显示时只更新文字。
     */
    public void showLoadingDialog(Context context, String msg) {
        if (!canShow(context)) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitleText(msg);
            return;
        }
        loadingDialog = createProgressDialog(context, msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    /**
     * 登录请求期间显示的账号校验框。
     */
    public void showCheckAccountDialog(Context context) {
        if (!canShow(context)) {
            return;
        }
        if (checkDialog != null && checkDialog.isShowing()) {
            return;
        }
        checkDialog = createProgressDialog(context, "账号校验中...");
        checkDialog.show();
    }

    public void dismissCheckDialog() {
        dismiss(checkDialog);
        checkDialog = null;
    }

    /**
     * 不带文字的小加载框，用于页面内的局部操作（全选、刷新等）。
     */
    public void showSmallDialog(Context context) {
        if (!canShow(context)) {
            return;
        }
        if (smallDialog != null && smallDialog.isShowing()) {
            return;
        }
        smallDialog = createProgressDialog(context, "");
        smallDialog.show();
    }

    public void dismissSmallDialog() {
        dismiss(smallDialog);
        smallDialog = null;
    }

    /**
     * 商品数量输入框：数字键盘输入数量，点确定后把输入交给 listener 并关闭，点取消直接关闭。
     */
    public void showSetCountDialog(Context context, final OnKeyboardSureClickListener listener) {
        if (!canShow(context)) {
            return;
        }
        if (setCountDialog != null && setCountDialog.isShowing()) {
            setCountDialog.dismiss();
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        root.setPadding(padding, padding, padding, dp(context, 8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("请输入商品数量");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = dp(context, 12);
        root.addView(editText, editParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(context, 12);
        root.addView(buttons, buttonsParams);

        TextView cancel = createButton(context, "取消", Color.parseColor("#999999"));
        TextView sure = createButton(context, "确定", Color.parseColor("#46B24C"));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, dp(context, 44), 1));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = editText.getText().toString().trim();
                dialog.dismiss();
                if (listener != null) {
                    listener.keyboardSureClick(result);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 弹出时直接打开数字键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editText.requestFocus();
        setCountDialog = dialog;
        dialog.show();
    }

    private SweetAlertDialog createProgressDialog(Context context, String msg) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#46B24C"));
        dialog.setTitleText(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * 已结束或正在结束的页面不能再弹框。
     */
    private boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // 页面已销毁时窗口已移除，dismiss 会抛 IllegalArgumentException
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
