/*
 * Shows the user's score and battery balances and opens the related wallet screens. getWallet runs
 * in every onResume, so the balances reload whenever the screen comes back to the front. The reply
 * arrives in showOnPost through walletmodule.isReturn and is copied into the score and battery
 * fields and their text views. onClick sends each of the five rows to its own activity, and passes
 * the last loaded balances to the exchange screen.
 */
package com.belnevia.main.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.wallet.MyWalletAction;
import com.belnevia.main.presistence.wallet.MyWalletModule;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.wxapi.WXPayEntryActivity;

public class MyWalletActivity extends BaseActivity {
    RelativeLayout rl;
    RelativeLayout rl_promo;
    RelativeLayout rl_jifen;
    RelativeLayout rl_battery;
    RelativeLayout rl_recharge;

    TextView tv_jifen;
    TextView tv_battery;

    MyWalletModule walletmodule;

    private ViewFinder viewFinder;

    /**
     * Both start as "0" and keep that value until the first reply, so the exchange screen can get
     * "0" if opened before loading ends.
     */
    String battery = "0";
    String score = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywalletactivity);
        viewFinder = new ViewFinder(this);
        // Registers this activity with the shared AppManager list.
        AppManager.getAppManager().addActivity(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWallet();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void init() {
        walletmodule = new MyWalletModule();
        tv_jifen = viewFinder.find(R.id.tv_jifen);
        tv_battery = viewFinder.find(R.id.tv_batterys);
        rl = viewFinder.find(R.id.rl_jifentobattery);
        rl_jifen = viewFinder.find(R.id.rl_jifen);
        rl_battery = viewFinder.find(R.id.rl_battery);
        rl_recharge = viewFinder.find(R.id.rl_recharge);
        rl_promo = viewFinder.find(R.id.rl_promo);
        // The activity itself handles all five rows; onClick tells them apart by view identity.
        rl.setOnClickListener(this);
        rl_jifen.setOnClickListener(this);
        rl_battery.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_promo.setOnClickListener(this);
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // isReturn is cleared so one reply updates the texts once.
        if (walletmodule.isReturn) {
            walletmodule.isReturn = false;
            battery = walletmodule.battery;
            score = walletmodule.score;
            tv_jifen.setText(score);
            tv_battery.setText(battery);
        }
    }

    private void getWallet() {
        // Without a user id no request is sent and only an error toast appears.
        if (getUserInfo().getUserId() != null) {
            MyWalletAction walletaction = new MyWalletAction(getUserInfo().getUserId());
            Presistence persistence = new Presistence(MyWalletActivity.this);
            startThread(walletaction, walletmodule, persistence);
        } else {
            showToast("出现错误");
        }
    }

    @Override
    public void onClick(View view) {
        // Separate if checks, not else-if; a clicked view equals at most one row, so one screen
        // opens.
        if (view == rl) {
            Intent intent = new Intent(MyWalletActivity.this, ScoreExChangeActivity.class);
            // Passes the balances from the last reply so the exchange screen needs no request of
            // its own to show them.
            intent.putExtra("mybattery", battery);
            intent.putExtra("myscore", score);
            startActivity(intent);
        }
        if (view == rl_jifen) {
            Intent jifen = new Intent(MyWalletActivity.this, ScoreActivity.class);
            startActivity(jifen);
        }
        if (view == rl_battery) {
            Intent battery = new Intent(MyWalletActivity.this, BatteryActivity.class);
            startActivity(battery);
        }
        if (view == rl_recharge) {
            Intent chognzhi = new Intent(MyWalletActivity.this, WXPayEntryActivity.class);
            startActivity(chognzhi);
        }
        if (view == rl_promo) {
            Intent duihuan = new Intent(MyWalletActivity.this, PromoCodeActivity.class);
            startActivity(duihuan);
        }
    }

    @Override
    public void onBackClick(View view) {

    }
}
