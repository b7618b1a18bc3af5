/*
 * Runs several server calls, each an Action paired with a Module that stores its reply. showOnPost
 * handles them all: it checks each module's isReturn flag and clears it, so each reply is handled
 * once. The screen is filled twice: from the list extras in init, then from the doctor's details,
 * which may replace the name, logo, fans, price and product. Consulting is a chain of replies: the
 * record check leads to the wallet query, the wallet reply to toPay, confirming to the
 * paid-consulting call, and its success to startConsult.
 */
package com.belnevia.main.ui.activity.doclist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.PaidConsulting.PaidConsulting;
import com.belnevia.main.presistence.PaidConsulting.PaidConsultingAction;
import com.belnevia.main.presistence.PaidConsulting.PaidConsultingModule;
import com.belnevia.main.presistence.doctorinfo.AttentionAction;
import com.belnevia.main.presistence.doctorinfo.AttentionModule;
import com.belnevia.main.presistence.doctorinfo.CommentAction;
import com.belnevia.main.presistence.doctorinfo.CommentModule;
import com.belnevia.main.presistence.doctorinfo.Commentmodel;
import com.belnevia.main.presistence.doctorinfo.DoctorInfoAction;
import com.belnevia.main.presistence.doctorinfo.DoctorInfoModule;
import com.belnevia.main.presistence.doctorinfo.SetAttentionAction;
import com.belnevia.main.presistence.doctorinfo.SetAttentionModule;
import com.belnevia.main.presistence.doctorispay.CheckrecordAction;
import com.belnevia.main.presistence.doctorispay.CheckrecordModule;
import com.belnevia.main.presistence.doctorispay.Ispay;
import com.belnevia.main.presistence.doctorlist.doctors;
import com.belnevia.main.presistence.doctorlist.productList;
import com.belnevia.main.presistence.wallet.MyWalletAction;
import com.belnevia.main.presistence.wallet.MyWalletModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.adapter.DoctorInfoCommentAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;
import com.belnevia.main.ui.widget.BalanceDialog;
import com.belnevia.main.ui.widget.LoginAndExit;
import com.belnevia.main.ui.widget.PayDialog;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/**
 * 医生详情
 *
 * Shows one doctor (from the extras at once, then from the server), the doctor's evaluations and
 * the follow state, and starts a paid consultation. A consultation costs the first product's
 * price in battery: an open paid consultation with the doctor opens its chat instead; a user whose
 * battery is below the price is sent to recharge; otherwise, after the user confirms, the server
 * takes the battery and opens a record, and the user picks the child the consultation is about
 * (the baby list, then the illness description, then the chat).
 * Extras: "doctorid" (always), "oldRecordId" (a cancelled record this one replaces), "type"
 * ("yifenzhong" from the one-minute inquiry) and the doctor's list data: "docname", "hospital",
 * "zhichen", "zixun", "fans", "goodat", "jianjie", "logo", "battery" (price), "productid".
 */
public class DoctorInfoActivity extends BaseActivity {

	ImageView iv_logo;
	TextView tv_name, tv_zhichen, tv_hospital, tv_zixun, tv_fans, tv_attention, tv_goodat, tv_jianjie, tv_haoping, tv_price;
	Button btn_consult;
	ListView listview;

	/**
	 * These start as the extras and may be overwritten by the details reply. battery and productid
	 * then come from the first product and decide whether the consult button is enabled.
	 */
	String doctorid, oldRecordId, docname, logo, battery, productid, fans;

	/**
	 * Each module receives one request's reply and raises isReturn for showOnPost.
	 */
	DoctorInfoModule infomodule;
	CommentModule commentmodule;
	AttentionModule attentionmodule;
	SetAttentionModule setattentionmodule;
	CheckrecordModule checkmodule;
	MyWalletModule walletmodule;
	PaidConsultingModule paidmodule;

	ArrayList<Commentmodel> commentlist = new ArrayList<Commentmodel>();
	DoctorInfoCommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorinfoactivity);
		// init must run first: it reads doctorid and creates the modules the three loads use.
		init();
		// These three loads show no waiting dialog; their replies may arrive in any order.
		getDoctorInfo();
		getComment();
		getAttention();
	}

	private void init() {
		infomodule = new DoctorInfoModule();
		commentmodule = new CommentModule();
		attentionmodule = new AttentionModule();
		setattentionmodule = new SetAttentionModule();
		checkmodule = new CheckrecordModule();
		walletmodule = new MyWalletModule();
		paidmodule = new PaidConsultingModule();

		Intent intent = getIntent();
		doctorid = intent.getStringExtra("doctorid");
		oldRecordId = intent.getStringExtra("oldRecordId");
		docname = intent.getStringExtra("docname");
		logo = intent.getStringExtra("logo");
		battery = intent.getStringExtra("battery");
		productid = intent.getStringExtra("productid");
		fans = intent.getStringExtra("fans");

		if ("yifenzhong".equals(intent.getStringExtra("type"))) {
			tv_title.setText("一分钟问诊");
		} else {
			tv_title.setText("医生详情");
		}

		iv_logo = (ImageView) findViewById(R.id.iv_docinfo_logo);
		tv_name = (TextView) findViewById(R.id.tv_docinfo_name);
		tv_zhichen = (TextView) findViewById(R.id.tv_docinfo_zhichen);
		tv_hospital = (TextView) findViewById(R.id.tv_docinfo_hospital);
		tv_zixun = (TextView) findViewById(R.id.tv_docinfo_zixun);
		tv_fans = (TextView) findViewById(R.id.tv_docinfo_fans);
		tv_attention = (TextView) findViewById(R.id.tv_docinfo_attention);
		tv_goodat = (TextView) findViewById(R.id.tv_docinfo_goodat);
		tv_jianjie = (TextView) findViewById(R.id.tv_docinfo_jianjie);
		tv_haoping = (TextView) findViewById(R.id.tv_docinfo_haoping);
		tv_price = (TextView) findViewById(R.id.tv_docinfo_price);
		btn_consult = (Button) findViewById(R.id.btn_docinfo_consult);
		listview = (ListView) findViewById(R.id.lv_docinfo_comment);

		tv_attention.setOnClickListener(this);
		btn_consult.setOnClickListener(this);

		// The extras fill the screen at once, so it is not empty while the details load.
		setValue(docname, intent.getStringExtra("zhichen"), intent.getStringExtra("hospital"),
				intent.getStringExtra("zixun"), intent.getStringExtra("goodat"), intent.getStringExtra("jianjie"));

		adapter = new DoctorInfoCommentAdapter(this, commentlist);
		listview.setAdapter(adapter);
	}

	/**
	 * Shows the doctor's data; the price and the consult button follow the current product.
	 */
	private void setValue(String name, String zhichen, String hospital, String zixun, String goodat, String jianjie) {
		tv_name.setText(name);
		tv_zhichen.setText(zhichen);
		tv_hospital.setText(hospital);
		tv_zixun.setText("咨询 " + (zixun == null ? "0" : zixun));
		tv_fans.setText("关注 " + (fans == null ? "0" : fans));
		tv_goodat.setText("擅长：" + (goodat == null ? "" : goodat));
		tv_jianjie.setText("简介：" + (jianjie == null ? "" : jianjie));
		MyApplication.imageLoader.displayImage(logo, iv_logo, DisplayOptionUtil.circleoptions_doc);
		// Without a product id or a price there is nothing to buy, so consulting stays disabled
		// until a details reply supplies both.
		if (TextUtils.isEmpty(productid) || TextUtils.isEmpty(battery)) {
			tv_price.setText("");
			btn_consult.setEnabled(false);
		} else {
			tv_price.setText(battery + "个电池/次");
			btn_consult.setEnabled(true);
		}
	}

	/**
	 * A guest gets an empty id, so the details and evaluation requests still go out without a
	 * login.
	 */
	private String getLoginUserId() {
		if (isLogin() && getUserInfo() != null) {
			return getUserInfo().getUserId();
		}
		return "";
	}

	private void getDoctorInfo() {
		DoctorInfoAction action = new DoctorInfoAction(doctorid, getLoginUserId());
		startNoDialogThread(action, infomodule, new Presistence(this));
	}

	private void getComment() {
		String userId = getLoginUserId();
		CommentAction action = new CommentAction(userId, userId, doctorid, "1", "20");
		startNoDialogThread(action, commentmodule, new Presistence(this));
	}

	private void getAttention() {
		// Only a logged-in user is asked for the follow state; a guest keeps the label from the
		// layout.
		if (isLogin() && getUserInfo() != null) {
			AttentionAction action = new AttentionAction(doctorid, getUserInfo().getUserId());
			startNoDialogThread(action, attentionmodule, new Presistence(this));
		}
	}

	private void setAttentionText(String concernStatus) {
		// "1" means the user follows this doctor
		if ("1".equals(concernStatus)) {
			tv_attention.setText("已关注");
		} else {
			tv_attention.setText("+ 关注");
		}
	}

	/**
	 * Returns true at once for a logged-in user. Otherwise it shows the login prompt, whose OK
	 * opens LoginActivity, and returns false so the caller sends nothing.
	 */
	private boolean checkLogin() {
		if (isLogin() && getUserInfo() != null) {
			return true;
		}
		LoginAndExit.creatAlertDialog(this);
		LoginAndExit.setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {
			@Override
			public void ok() {
				Intent intent = new Intent(DoctorInfoActivity.this, LoginActivity.class);
				startActivity(intent);
			}

			@Override
			public void cancle() {
			}
		});
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == tv_attention) {
			if (checkLogin()) {
				// Actions the user starts use startThread rather than the no-dialog variant. The
				// reply's concernStatus and concernNum update the label and count in showOnPost.
				SetAttentionAction action = new SetAttentionAction(doctorid, getUserInfo().getUserId());
				startThread(action, setattentionmodule, new Presistence(this));
			}
		}
		if (view == btn_consult) {
			if (checkLogin()) {
				// first: is a paid consultation with this doctor still open?
				CheckrecordAction action = new CheckrecordAction(doctorid, productid, getUserInfo().getUserId(), "", oldRecordId);
				startThread(action, checkmodule, new Presistence(this));
			}
		}
	}

	@Override
	public void showOnPost() {
		super.showOnPost();
		// Each block below runs only for a module whose isReturn is set and resets it first. So
		// one call handles every reply that has arrived, and a later call does not repeat any of
		// them.
		if (infomodule.isReturn) {
			infomodule.isReturn = false;
			doctors doc = infomodule.doctor;
			if (doc != null) {
				docname = doc.getRealName();
				logo = doc.getLogo();
				fans = doc.getConcernCounts();
				ArrayList<productList> products = doc.getProductlist();
				// Only the first product counts; with none, the price and product from the extras
				// remain.
				if (products != null && products.size() > 0) {
					battery = products.get(0).getDefaultPrice();
					productid = products.get(0).getProductId();
				}
				// setValue reads logo and fans from the fields, so they must be assigned before
				// this call.
				setValue(docname, doc.getTitle(), doc.getHpName(), doc.getPatientsCount(), doc.getAttending(), doc.getSummary());
			}
		}
		if (commentmodule.isReturn) {
			commentmodule.isReturn = false;
			commentlist.clear();
			// The list is replaced, not appended to.
			commentlist.addAll(commentmodule.list);
			adapter.setPinglun(commentmodule.evalutionCount);
			adapter.notifyDataSetChanged();
			if (commentmodule.haopinglv != null) {
				tv_haoping.setText("好评率 " + commentmodule.haopinglv);
			}
		}
		if (attentionmodule.isReturn) {
			attentionmodule.isReturn = false;
			setAttentionText(attentionmodule.concernStatus);
		}
		if (setattentionmodule.isReturn) {
			setattentionmodule.isReturn = false;
			// isStatus false means the server refused; its msg is shown and the label is left as
			// it was.
			if (setattentionmodule.isStatus) {
				setAttentionText(setattentionmodule.concernStatus);
				if (setattentionmodule.concernNum != null) {
					fans = setattentionmodule.concernNum;
					tv_fans.setText("关注 " + fans);
				}
			} else {
				toast(setattentionmodule.msg);
			}
		}
		if (checkmodule.isReturn) {
			checkmodule.isReturn = false;
			Ispay ispay = checkmodule.ispay;
			// Only an ispay of "1" means an open record. Otherwise, a successful check moves on to
			// the balance query, and a failed one shows the server's msg.
			if (ispay != null && "1".equals(ispay.getIspay())) {
				// a paid consultation with this doctor is still open: back into its chat
				Intent intent = new Intent(this, NotfinishChatActivity.class);
				// The chat partner is the doctor id with IConstants.ChatUserPrefix in front.
				intent.putExtra("userId", IConstants.ChatUserPrefix + doctorid);
				intent.putExtra("docname", docname);
				intent.putExtra("doclogo", logo);
				intent.putExtra("recordId", ispay.getRecordid());
				intent.putExtra("chatfrom", "huanxin_list");
				intent.putExtra("chatfrom_status", "weiwancheng");
				startActivity(intent);
			} else if (checkmodule.isStatus) {
				// the user's battery, to compare with the price
				MyWalletAction action = new MyWalletAction(getUserInfo().getUserId());
				startThread(action, walletmodule, new Presistence(this));
			} else {
				toast(checkmodule.msg);
			}
		}
		if (walletmodule.isReturn) {
			walletmodule.isReturn = false;
			if (walletmodule.isStatus) {
				// walletmodule.battery is the user's balance as text, compared with the price in
				// toPay.
				toPay(walletmodule.battery);
			} else {
				toast(walletmodule.msg);
			}
		}
		if (paidmodule.isReturn) {
			paidmodule.isReturn = false;
			PaidConsulting paid = paidmodule.paid;
			// Only an isPay of "1" opens the consultation; otherwise the server's msg, or a fixed
			// text when it is null, is shown.
			if (paid != null && "1".equals(paid.getIsPay())) {
				startConsult(paid.getRecordId());
			} else {
				toast(paidmodule.msg != null ? paidmodule.msg : "咨询未能开始");
			}
		}
	}

	/**
	 * Asks the user to pay the price in battery, or to recharge when the battery is not enough.
	 */
	private void toPay(String balance) {
		// Example: price "30" and balance "25" give 25 < 30, so the recharge dialog says 30 are
		// needed and 25 are left. An empty balance counts as 0.
		double price = Double.parseDouble(battery);
		double have = TextUtils.isEmpty(balance) ? 0 : Double.parseDouble(balance);
		if (have >= price) {
			// PayDialog shows the price and balance; its OK sends the paid-consulting request,
			// whose reply showOnPost handles.
			PayDialog.creatAlertDialog(this, battery, balance);
			PayDialog.setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {
				@Override
				public void ok() {
					// oldRecordId (null when the extra is absent) is passed as in the record
					// check.
					PaidConsultingAction action = new PaidConsultingAction(doctorid, productid, getUserInfo().getUserId(), oldRecordId);
					startThread(action, paidmodule, new Presistence(DoctorInfoActivity.this));
				}

				@Override
				public void cancle() {
				}
			});
		} else {
			BalanceDialog.creatAlertDialog(this, "本次咨询需要" + battery + "个电池，您剩余" + (TextUtils.isEmpty(balance) ? "0" : balance) + "个电池，请先充值", "去充值");
			BalanceDialog.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {
				@Override
				public void handleOkClick() {
					Intent intent = new Intent(DoctorInfoActivity.this, WXPayEntryActivity.class);
					startActivity(intent);
				}

				@Override
				public void handleDismissClick() {
				}
			});
		}
	}

	/**
	 * The record is open and paid: the user picks the child, describes the illness, then chats.
	 * The doctor and record travel in MyApplication.mbundle, where the describe screen reads them.
	 */
	private void startConsult(String recordId) {
		// The static flag and mbundle are set before BabyListActivity starts, so the screens that
		// follow can read them.
		MyApplication.isfirst = true;
		Bundle bundle = new Bundle();
		bundle.putString("doctorid", doctorid);
		bundle.putString("docname", docname);
		bundle.putString("logo", logo);
		// These keys must match what the following screens read; "recoridid" carries the record
		// id.
		bundle.putString("recoridid", recordId);
		bundle.putString("need", "need");
		bundle.putString("from", "from");
		MyApplication.mbundle = bundle;
		Intent intent = new Intent(this, BabyListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// A caller that started this screen for a result learns the consultation began. The screen
		// then closes, so Back from the baby list does not return here.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackClick(View view) {

	}
}
