package com.belvitia.app.garden.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.belvitia.app.garden.R;

/**
 * Countdown on the "get code" view after an SMS code was sent: the view shows the seconds left
 * and can't be clicked until the time is over.
 */
public class VerifyCodeTimer extends CountDownTimer {

    private final TextView codeView;

    public VerifyCodeTimer(TextView codeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        codeView.setText(codeView.getContext().getString(R.string.utils_code_countdown,
                (int) ((millisUntilFinished + 999) / 1000)));
    }

    @Override
    public void onFinish() {
        codeView.setClickable(true);
        codeView.setText(R.string.utils_code_resend);
    }
}
