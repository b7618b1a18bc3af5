/*
 * Redeems a promo code typed by the user. init wires the button to onClick, which trims the field
 * and either calls promo or shows a toast when the field is empty. promo posts the user id and
 * code to the exchange endpoint through VolleyManager and shows the server's msg_zh text as a
 * toast on reply.
 */
package com.belnevia.main.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class PromoCodeActivity extends BaseActivity {


    /**
     * Relative path; promo prefixes it with IConstants.addressV2 to form the full request address.
     */
    private final String URL = "/healthweixin/channelCode/exchangeInvitationCode";
    private ViewFinder viewFinder;

    private EditText mEditText;

    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_layout);
        init();
    }

    public void init() {


        viewFinder = new ViewFinder(this);

        mEditText = (EditText) viewFinder.find(R.id.promo_edit_id);

        mButton = (Button) viewFinder.find(R.id.promo_btn_id);

        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.promo_btn_id:

                // Trimming makes input of only spaces count as empty, so "  " gets the toast and
                // no request is sent.
                if (mEditText.getText().toString().trim() != null && !mEditText.getText().toString().trim().equals("")){
                    promo(mEditText.getText().toString().trim());
                }else {
                    showToast("优惠码不能为空");
                }
                break;
            default:
                break;
        }

    }

    public void promo(String promoCode){
        PostRequest postRequest = new PostRequest<String>(IConstants.addressV2  + URL, String.class, new OnVolleyResponseListener() {

            @Override
            public void onError(VolleyError volleyError) {
                // Only the waiting dialog is dismissed; no message is shown on a network error.
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    // With JSON parsing switched off below, the response arrives as text and is
                    // turned into a map here. A parse failure, or a missing msg or msg_zh key,
                    // throws and is caught below, so nothing is shown.
                    Map<String, Object> map = JsonUtil.format(response.toString(), Map.class);
                    if (map.get("msg").equals("OK"))
                    {
                        showToast(map.get("msg_zh").toString());

                    } else
                    {
                        showToast(map.get("msg_zh").toString());
                    }
                } catch (Exception e)
                {

                }

            }
        });

        // The form body carries userId from the logged-in user's info and invitationCode as the
        // trimmed input.
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserInfo().getUserId());
        map.put("invitationCode",promoCode);
        postRequest.setParams(map);
        postRequest.setIsParseJson(false);
        VolleyManager.addRequest(postRequest, this);
    }

    @Override
    public void onBackClick(View v) {

    }
}
