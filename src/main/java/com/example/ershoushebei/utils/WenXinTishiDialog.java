/*
 * Shows a full-width, centred modal with the privacy_tips text, in which two key phrases are
 * coloured blue and made clickable; they open Web4Activity and Web2Activity respectively. The
 * layout and spans are built in onCreate, so the public agree and disagree TextViews stay null
 * until the dialog is first shown. Back presses and outside touches are both disabled, so the
 * dialog stays open until code calls dismiss() or cancel(), for example from listeners set on
 * those buttons.
 */
package com.example.ershoushebei.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ershoushebei.R;
import com.example.ershoushebei.view.Web2Activity;
import com.example.ershoushebei.view.Web4Activity;

public class WenXinTishiDialog extends Dialog {

    private Context context;
    private TextView tv_content;

    public TextView tv_btn_tongyi;
    public TextView tv_btn_butongyi;

    public WenXinTishiDialog(@NonNull Context context) {
        // The WenXinTishi style supplies the window theme. The context is kept because inflation,
        // resource lookups and both link intents need it.
        super(context, R.style.WenXinTishi);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(context).inflate(R.layout.wenxin_tishi_layout, null);
        // This must run before the findViewById calls, which search the dialog's content view.
        setContentView(mView);
        setCancelable(false); //设置是否允许dialog被取消，默认为允许
        setCanceledOnTouchOutside(false);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_content = findViewById(R.id.tv_content);
        tv_btn_tongyi = findViewById(R.id.tv_btn_tongyi);
        tv_btn_butongyi = findViewById(R.id.tv_btn_butongyi);

        String fullText = context.getResources().getString(R.string.privacy_tips);

        //要改变颜色的字符
        String key1 = context.getResources().getString(R.string.privacy_tips_key1);
        String key2 = context.getResources().getString(R.string.privacy_tips_key2);

        //得到要改变颜色的字符的起始位置
        int start1 = fullText.indexOf(key1);
        // Each key must occur in fullText, otherwise indexOf returns -1 and setSpan throws
        // IndexOutOfBoundsException for a negative start. Only the first occurrence of each key is
        // styled.
        int start2 = fullText.indexOf(key2);

        //创建字符串
        SpannableString spannedString = new SpannableString(fullText);
        //设置字符颜色
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue));
        //设置开始位置，结束位置和样式
        spannedString.setSpan(colorSpan1, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置字符颜色
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue));
        //设置开始位置，结束位置和样式
        spannedString.setSpan(colorSpan2, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Web4Activity.class);
                // Starts the activity from the constructor's context without dismissing the
                // dialog, so the dialog is still there when the user comes back.
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default link colour and
                // underline, which keeps the blue from the ForegroundColorSpan and leaves the text
                // without an underline.
                ds.setUnderlineText(false);
            }
        };
        // This covers the same range as colorSpan1, so the coloured phrase and the tappable area
        // match exactly.
        spannedString.setSpan(clickableSpan1, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Web2Activity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan2, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置点击后的颜色为透明，否则会一直出现高亮
        tv_content.setHighlightColor(Color.TRANSPARENT);
        //开始响应点击事件
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannedString);
    }
}
