/*
 * Confirmation screen shown after a phone binding. It reads the mobile number from the stored user
 * and shows a localized tip followed by the number in bold. When the user has no number, the text
 * view is hidden instead. The change button reopens BindCellphoneActivity through the navigator,
 * and back finishes the screen with the navigator's transition.
 */
package com.tuya.smart.login.base.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.login.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;

public class BindCellphoneSuccActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_cellphone_succ);
        String phone = TuyaSmartUserManager.getInstance().getUser().getMobile();
        TextView tvCellphoneBind = (TextView) findViewById(R.id.tv_cellphone_number);
        if (!TextUtils.isEmpty(phone)) {
            String tip = getResources().getString(R.string.ty_mobile_change_phone);
            phone = getProvidePhoneNumber(phone);
            tip = tip + ": " + phone;
            SpannableString spanString = new SpannableString(tip);
            StyleSpan b = new StyleSpan(Typeface.BOLD);
            // The span covers the last phone.length() characters, so only the number is bold. For
            // a 10-character tip and an 11-digit phone, the text is 10 + 2 + 11 = 23 long, and the
            // span runs from 12 to 23.
            spanString.setSpan(b, tip.length() - phone.length(), tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCellphoneBind.setText(spanString);
        } else {
            // INVISIBLE keeps the view's space in the layout, so the rest of the screen does not
            // shift.
            tvCellphoneBind.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.bt_bind_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityByClass(BindCellphoneSuccActivity.this, BindCellphoneActivity.class, 0, true);
            }
        });
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.mobile_binding);
    }

    /**
     * Returns the number unchanged, so the full number is displayed.
     */
    private String getProvidePhoneNumber(String phone) {
        return phone;
    }

    private String providePhoneNumber(String phone, int maskLength) {
        if (maskLength > 0) {
            // Keeps the first length − 2·maskLength characters and the last maskLength characters,
            // with four asterisks between them. For 11 digits and maskLength 4, that leaves the
            // first 3 digits, then ****, then the last 4. maskLength must not exceed half the
            // length, or substring throws. A zero or negative maskLength returns the number
            // unmasked.
            return phone.substring(0, phone.length() - maskLength * 2) + "****"
                    + phone.substring(phone.length() - maskLength, phone.length());
        }
        return phone;
    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.finishWithTransition(this);
    }

    @Override
    protected String getPageName() {
        return "BindCellphoneSuccActivity";
    }
}
