/*
 * Feeds the home header with a greeting and weather. refresh shows the time-based greeting at
 * once, then asks WeatherModel to load weather. The model is given this presenter's handler, and
 * handleMessage shows the weather when code 1 arrives, which is the code the model uses for
 * success.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IWeatherMicrophoneView;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;

import java.util.Calendar;

public class WeatherMicrophonePresenter extends BasePresenter {

    private final Context context;
    private final IWeatherMicrophoneView view;
    private final WeatherModel weatherModel;

    public WeatherMicrophonePresenter(Context context, IWeatherMicrophoneView view) {
        this.context = context;
        this.view = view;
        weatherModel = new WeatherModel(this.context, mHandler);
    }

    public void refresh() {
        showGreeting();
        weatherModel.loadWeather();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj is expected to be a Result wrapping the WeatherBean; other codes, such
                // as the model's failure code 2, are passed on to the base class.
                view.showWeather((WeatherBean) ((Result) msg.obj).getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    public void showGreeting() {
        HomeTipBean tipBean = new HomeTipBean();
        tipBean.setTimeText(TimeGreetingUtils.getCurrentDate());
        tipBean.setGreetText(TimeGreetingUtils.getGreeting(context, Calendar.getInstance()));
        // The sun image is shown in the morning and the moon image at other times.
        if (TimeGreetingUtils.isAmTime(context)) {
            tipBean.setImageId(R.drawable.white_ty_list_sunlight);
        } else {
            tipBean.setImageId(R.drawable.white_ty_list_moon);
        }
        view.showHomeTip(tipBean);
    }

    public void openSpeech() {
        // The target activity is looked up by the "speech" route key.
        Intent intent = new Intent(context, RouteManager.getInstance().getActivityClass("speech"));
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weatherModel.onDestroy();
    }
}
