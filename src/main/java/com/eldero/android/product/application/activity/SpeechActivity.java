/*
 * Push-to-talk dictation screen. Pressing the microphone image starts the iFlytek recognizer along
 * with three staggered pulsing ring animations, and releasing stops both. The first non-empty
 * recognized text is handed back to the caller under result code 33 and the activity closes. The
 * SDK utility is registered in initViews, and the recognizer is built in initData. The listening
 * flag ties the touch handler to the delayed animation messages, so rings never start after the
 * finger has been lifted.
 */
package com.eldero.android.product.application.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.BaseActivity;
import com.eldero.android.product.base.ToastUtil;
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.sunflower.FlowerCollector;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.Subscription;
import rx.functions.Action1;

@ContentView(R.layout.speech_activity)
public class SpeechActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_left_back_btn)
    private RelativeLayout backButton;

    @ViewInject(R.id.top_title)
    private TextView titleView;

    @ViewInject(R.id.txt01)
    private TextView hintText;

    @ViewInject(R.id.normal)
    private ImageView normalImage;

    @ViewInject(R.id.wave1)
    private ImageView wave1Image;

    @ViewInject(R.id.wave2)
    private ImageView wave2Image;

    @ViewInject(R.id.wave3)
    private ImageView wave3Image;

    /**
     * There are three separate sets so that each ring image can be started at its own delay and
     * cleared on its own. All three are built in initData.
     */
    private AnimationSet wave1Animation;
    private AnimationSet wave2Animation;
    private AnimationSet wave3Animation;

    /**
     * Set true on press and false on release or cancel. The delayed ring messages check it, so a
     * press released within 600 or 1200 ms does not start the later rings.
     */
    private boolean listening = false;
    private SpeechRecognizer speechRecognizer;
    private String engineType = "cloud";
    /**
     * Taken from the "from" extra in initViews; null or empty becomes "".
     */
    private String fromSource = "";
    private String recognizedText;
    private Subscription subscription;

    /**
     * Only a non-success init code produces feedback, as a toast showing the code; success is
     * silent.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            if (i != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + i);
            }
        }
    };

    /**
     * Only end-of-speech, result and error do any work, and each of them stops the rings.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            stopWaveAnimation();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Runs for every result chunk and ignores the last-chunk flag, so the first chunk that
            // yields non-empty text closes the screen.
            stopWaveAnimation();
            handleResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Puts the prompt back in place of the listening text, so the user can press again.
            hintText.setText("请说话···");
            stopWaveAnimation();
            // A no-data error means nothing was spoken. Every other error is reported as a
            // microphone permission problem.
            if (speechError.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA) {
                showToast("说话内容不能为空");
            } else {
                showToast("录音失败，请检查你的麦克风权限");
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    // Joins the first candidate word of every segment in a JSON recognition result
    public static String parseSpeechText(String json) {
        // For example, {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} gives "abc". A missing key
        // or an empty "cw" array throws inside the loop, and the text gathered so far is returned.
        StringBuffer buffer = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject resultObject = new JSONObject(tokener);
            JSONArray words = resultObject.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                buffer.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    private void handleResult(RecognizerResult result) {
        recognizedText = parseSpeechText(result.getResultString());
        // Empty text leaves the screen open for another try. Otherwise the caller reads the text
        // from the "speech" extra under result code 33.
        if (!TextUtils.isEmpty(recognizedText)) {
            Intent intent = new Intent();
            intent.putExtra("speech", recognizedText);
            intent.setClass(this, SC_SearchInfoActivity.class);
            setResult(33, intent);
            finish();
        }
    }

    private void showToast(final String str) {
        ToastUtil.showToast(getApplicationContext(), str, Toast.LENGTH_LONG);
    }

    /**
     * Each 1800 ms cycle grows the image from 1x to 2.3x around its centre while fading alpha from
     * 1.0 to 0.1. It repeats until clearAnimation is called.
     */
    private AnimationSet createWaveAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.3f, 1.0f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1800);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * The rings start 600 ms apart, which is one third of the 1800 ms cycle, so three rings stay
     * evenly spaced. Messages 2 and 3 are handled in onHandleMessage.
     */
    private void startWaveAnimation() {
        wave1Image.startAnimation(wave1Animation);
        handler.sendEmptyMessageDelayed(2, 600);
        handler.sendEmptyMessageDelayed(3, 1200);
    }

    /**
     * Pending delayed messages are not removed here, which is why onHandleMessage checks listening
     * before starting a ring.
     */
    private void stopWaveAnimation() {
        wave1Image.clearAnimation();
        wave2Image.clearAnimation();
        wave3Image.clearAnimation();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // What values 2 and 3 match the delayed messages queued by startWaveAnimation for the
        // second and third ring.
        switch (msg.what) {
            case 2:
                if (listening) {
                    wave2Image.startAnimation(wave2Animation);
                }
                break;

            case 3:
                if (listening) {
                    wave3Image.startAnimation(wave3Animation);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registers the SDK utility that SpeechRecognizer.createRecognizer in initData depends on.
        SpeechUtility.createUtility(SpeechActivity.this, "appid=YOUR_IFLYTEK_APP_ID");
        fromSource = StringUtils.isEmpty(getIntent().getStringExtra("from"))?"":getIntent().getStringExtra("from");
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        super.initData();

        titleView.setText("语音听写");
        backButton.setOnClickListener(this);

        wave1Animation = createWaveAnimation();
        wave2Animation = createWaveAnimation();
        wave3Animation = createWaveAnimation();

        // The touch handler checks this for null on press and release and shows an init-failure
        // toast instead of listening.
        speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        // Read by setRecognizerParams each time a session starts.
        engineType = "cloud";
        normalImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean hasRecordPermission;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (speechRecognizer == null) {
                            showToast("初始化失败");
                            break;
                        }
                        // Permission is checked on every press. If it is missing, a request is
                        // made instead of listening, and the user must press again after granting.
                        hasRecordPermission = (getPackageManager().checkPermission(android.Manifest.permission.RECORD_AUDIO, getPackageName()) == PackageManager.PERMISSION_GRANTED);
                        if (hasRecordPermission) {
                            listening = true;
                            startWaveAnimation();
                            FlowerCollector.onEvent(SpeechActivity.this, "iat_recognize");
                            hintText.setText("正在聆听···");
                            // Parameters are applied before every startListening, because
                            // setRecognizerParams first clears all previous ones.
                            setRecognizerParams();
                            speechRecognizer.startListening(recognizerListener);
                        } else {
                            requestPermission();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger stops the rings at once and ends recording. The
                        // recognizer then delivers its result through onResult or onError.
                        listening = false;
                        stopWaveAnimation();
                        if (speechRecognizer == null) {
                            showToast("初始化失败");
                            break;
                        }
                        speechRecognizer.stopListening();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel behaves like release, but a null recognizer is ignored silently.
                        listening = false;
                        stopWaveAnimation();
                        if (speechRecognizer != null) {
                            speechRecognizer.stopListening();
                        }
                    default:
                        break;
                }
                // Consuming every event keeps the later move, up and cancel events coming to this
                // listener after the press.
                return true;
            }
        });
    }

    /**
     * Asks for both recording and storage access. RxPermissions emits false unless all are
     * granted, and that case shows a refusal toast. The subscription is kept so onDestroy can
     * cancel it.
     */
    public void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        subscription = rxPermissions.request(android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtil.showToastRes(getApplicationContext(), R.string.refusing_authorization, Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    public void setRecognizerParams() {
        // Passing null for PARAMS clears earlier settings, so each session starts from only the
        // values set below.
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin ");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "2000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "500");
        // 设置标点符号,设置为"0"返回结果无标点
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存格式和路径，路径在sd卡上，需要WRITE_EXTERNAL_STORAGE权限
        speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The file path is built from the external storage root.
        speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rl_left_back_btn:
                // No result is set on this path, so the caller receives a cancelled result.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A subscription exists only if requestPermission ran. Unsubscribing stops the permission
        // callback from showing a toast after the screen is gone.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }
}
