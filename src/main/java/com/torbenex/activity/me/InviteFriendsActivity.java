/*
 * Shows the user's invitation code, lets it be shared through the Umeng social SDK, and lists the
 * user's friends. onCreate reads the code saved in private preferences and builds share text and
 * an image around it. It then registers handlers for the share targets and requests the friend
 * list, which replaces the progress bar when it arrives. The share click handlers depend on
 * mController and listener, which are only set in onCreate. The arrow view shows or hides the
 * friend list and swaps its icon.
 */
package com.torbenex.activity.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.adapter.FriendAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.BoundBopayHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lnvite_friends)
public class InviteFriendsActivity extends BaseActivity {
	private FriendAdapter adapter;
	/**
	 * Name of the private preferences file that holds the "invitationCode" entry; if the entry is
	 * absent, an empty code is shown.
	 */
	private static final String FILENAMES = "mldn";
	private UMSocialService mController;
	@ViewInject(R.id.friend_list)
	private ListView friendList;
	@ViewInject(R.id.buttons)
	private ImageView buttons;
	@ViewInject(R.id.invitation_code)
	private TextView invitation_codes;
	/* 进度条 */
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	private SocializeListeners.SnsPostListener listener;
	private SharedPreferences share;
	private LoginModel loginModel = new LoginModel();

	@Event(R.id.sub)
	private void sub(View v) {
		// Opens the explanation screen, which only finishes on back, so returning lands on this
		// screen again.
		Intent to = new Intent(context, InviteExplainActivity.class);
		startActivity(to);
	}

	@Event(R.id.buttons)
	private void buttonsEvent(View view) {
		// A visible list is hidden and given the up arrow; in any other state (gone or invisible)
		// the list is shown with the down arrow.
		if (friendList.getVisibility() == View.VISIBLE) {
			friendList.setVisibility(View.GONE);
			buttons.setImageResource(R.drawable.img_arror_up);
		} else {
			friendList.setVisibility(View.VISIBLE);
			buttons.setImageResource(R.drawable.img_arror_down);
		}
	}

	@Event(R.id.qq_invite)
	private void qq_share(View view) {
		// All four share handlers post the content and image set in onCreate; only the SHARE_MEDIA
		// target differs, and every result goes to listener.
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ,
				listener);
	}

	@Event(R.id.qzone_invite)
	private void qzone_share(View view) {
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QZONE,
				listener);
	}

	@Event(R.id.weixin_invite)
	private void wx_share(View view) {
		mController.postShare(getApplicationContext(), SHARE_MEDIA.WEIXIN,
				listener);
	}

	@Event(R.id.friend_invite)
	private void pyq_share(View view) {
		mController.postShare(getApplicationContext(),
				SHARE_MEDIA.WEIXIN_CIRCLE, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("邀请好友");
		initTitleBackBut();
		initTitleSubheadBut("邀请说明");
		share = getSharedPreferences(FILENAMES, MODE_PRIVATE);
		String code = share.getString("invitationCode", "");
		invitation_codes.setText(code);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// The share text embeds the code read above, so an empty stored code produces text with no
		// code in it.
		mController.setShareContent("复制" + code + "在App中直接兑换，可获得优惠券哦!");
		mController.setShareMedia(new UMImage(this,
				"http://p18.qhimg.com/t01250f4dfaa723c551.png"));
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// The same id and secret create two handlers; setToCircle(true) routes the second one to
		// the WEIXIN_CIRCLE target used by pyq_share.
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		wxHandler.setTargetUrl("http://zhushou.360.cn/detail/index/soft_id/3253913");
		/* 微信朋友圈 */
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.setTargetUrl("http://zhushou.360.cn/detail/index/soft_id/3253913");
		// 添加qq支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(InviteFriendsActivity.this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		qqSsoHandler.setTargetUrl("http://zhushou.360.cn/detail/index/soft_id/3253913");
		// 添加qq空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(InviteFriendsActivity.this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		qZoneSsoHandler.setTargetUrl("http://zhushou.360.cn/detail/index/soft_id/3253913");
		// Both callbacks are empty, so a share's outcome has no visible effect on this screen.
		listener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1,
					SocializeEntity arg2) {
				// 分享结束后的回调
			}
		};
		/* 好友列表 */
		FriendList();
	}

	/**
	 * Uses the stored user code, as the coupon screen does. With no stored login no request is
	 * sent and the progress bar stays visible. Only retNum "0" hides the bar and fills the list
	 * with a new adapter; any other result leaves the bar showing.
	 */
	private void FriendList() {
		UserPasswd UserPasswds = loginModel.readUserPasswd(context);
		BoundBopayHttp BoundBopayHttps = new BoundBopayHttp();
		if(UserPasswds != null){
			BoundBopayHttps.setUserCode(UserPasswds.getUserCode());
			HttpHelper helper = new HttpHelper();
			helper.setCallback(new HttpCallback(context) {
				
				@Override
				public void onSuccess(JSONObject response) {
					if (response.optString("retNum").equals("0")) {
						progressbar.setVisibility(View.GONE);
						friendList.setVisibility(View.VISIBLE);
						adapter = new FriendAdapter(response, InviteFriendsActivity.this.context);
						friendList.setAdapter(adapter);
					}
				}
			});
			helper.doHttp(ActionCode.ACTION_FRIEND_LIST, BoundBopayHttps);
		}
	}
}
