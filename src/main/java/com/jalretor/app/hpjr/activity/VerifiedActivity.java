/*
 * Collects a real name and an ID card number, checks the number locally with
 * InterestCalculator.validateIdCard, and posts both with the user id for certification. The next
 * button loses its click listener when a request is sent, and both onSuccess and onError put it
 * back. On result code "1" the entered values move on to VerifiedActivityTwo; otherwise the
 * server's message is shown in a dialog.
 */
package com.jalretor.app.hpjr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalretor.app.hpjr.R;
import com.jalretor.app.hpjr.model.VerifiedInfo;
import com.jalretor.app.hpjr.network.DebugLog;
import com.jalretor.app.hpjr.network.InterestCalculator;
import com.jalretor.app.hpjr.network.RequestSender;
import com.jalretor.app.hpjr.widget.DialogFactory;
import com.lidroid.xutils.http.RequestParams;

import java.text.ParseException;

/**
 * 实名认证
 */
public class VerifiedActivity extends BaseActivity implements View.OnClickListener, RequestSender.ResponseListener {
    private EditText nameInput;
    private EditText idCardInput;
    private Button nextButton;
    /**
     * Values captured on the last tap of the next button; these, not the current field text, are
     * passed on after a successful response.
     */
    private String inputName;
    private String inputIdCard;

    /**
     * 提交实名验证
     * @param name
     * @param pid
     */
    private void submitCertification(String name, String pid) {
        // Requires app.userInfo to be set, since the user id is read from it without a check.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.userInfo.getAccount().getUserId());
        params.addBodyParameter("name", name);
        params.addBodyParameter("pid", pid);
        httpRequest.post("https://api.lender.example/mobile/v1/user/certification", params, this);
    }

    @Override
    public void onError(String url, String message) {
        // Restoring the listener lets the user tap next again after a failed request.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, String response) {
        DebugLog.debug(response);
        nextButton.setOnClickListener(this);
        Gson gson = new Gson();
        // The result code decides between moving on and showing the dialog.
        VerifiedInfo info = gson.fromJson(response, VerifiedInfo.class);
        if (info.getResultCode().equals("1")) {
            Intent intent = new Intent(this, VerifiedActivityTwo.class);
            // The next screen has to read the values under the keys name and ipd.
            intent.putExtra("name", inputName);
            intent.putExtra("ipd", inputIdCard);
            startActivity(intent);
        } else {
            // The builder is kept on app, and the dialog closes only when confirm is tapped.
            app.dialogBuilder = new DialogFactory.AlertDialogBuilder(this);
            app.dialogBuilder.setTitle(R.string.prompt);
            app.dialogBuilder.setMessage(info.getMsg());
            app.dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            app.dialogBuilder.create().show();
        }
    }

    @Override
    public void findViewById() {
        nameInput = (EditText) findViewById(R.id.et_name);
        idCardInput = (EditText) findViewById(R.id.et_id_card);
        nextButton = (Button) findViewById(R.id.but_next);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_next:
                inputName = nameInput.getText().toString();
                inputIdCard = idCardInput.getText().toString();
                if (inputName != null && !inputName.equals("")) {
                    if (inputIdCard != null && !inputIdCard.equals("")) {
                        try {
                            String idError = InterestCalculator.validateIdCard(inputIdCard);//判断是不是身份证号
                            // An empty string from the validator means the number passed; any
                            // other string is its error text.
                            if (idError.equals("")) {
                                // blocks repeated taps until the request returns
                                nextButton.setOnClickListener(null);
                                submitCertification(inputName, inputIdCard);
                            } else {
                                // Inputs of 15 or more characters get a generic invalid-number
                                // toast. Shorter ones get the validator's own error text appended;
                                // e.g. a 10-character input shows that text.
                                if (inputIdCard.length() >= 15) {
                                    Toast.makeText(VerifiedActivity.this, "无效身份证号", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VerifiedActivity.this, "身份证号码有误" + InterestCalculator.validateIdCard(inputIdCard), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (ParseException e) {
                            // A ParseException from the validator is only printed; nothing is sent
                            // and the listener stays attached.
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Toast.makeText(VerifiedActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                            // With an empty number the validator still runs, but its result is
                            // only logged.
                            String idError = InterestCalculator.validateIdCard(inputIdCard);//判断是不是身份证号
                            DebugLog.debug(idError);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(VerifiedActivity.this, "输入的名字有误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verified_layout);
        start();
        getBack();
        setBarTitle("实名认证");
    }

    @Override
    public void setListener() {
        nextButton.setOnClickListener(this);
        httpRequest.setListener(this);
    }
}
