/*
 * Builds the home screen: a popup menu, login state, an auto-scrolling banner filled from a JSON
 * request, a two-page guide pager, a one-time desktop-shortcut check, feedback badges and several
 * ad placements. onCreate sets things up in a fixed order: preferences and the popup first, then
 * the login receiver, then views, listeners, data requests and ads. Worker threads and the banner
 * request callbacks wrap their UI work in a HandlerMission and send it to messageHandler, which is
 * bound to the main looper. Login state is shared through the "uid" preference, where -1 means
 * logged out, and through a local broadcast that reveals the logout row.
 */
package cn.lorvaria.heroicbattleassist2;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.heroicbattleassist2.adapter.ImagePagerAdapter;
import cn.lorvaria.heroicbattleassist2.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.heroicbattleassist2.data.AdverData;
import cn.lorvaria.heroicbattleassist2.data.BannerData;
import cn.lorvaria.heroicbattleassist2.dialog.Effectstype;
import cn.lorvaria.heroicbattleassist2.dialog.NiftyDialogBuilder;
import cn.lorvaria.heroicbattleassist2.dialog.util.BitmapCache;
import cn.lorvaria.heroicbattleassist2.fragment.GuideFragmentOne;
import cn.lorvaria.heroicbattleassist2.fragment.GuideFragmentTwo;
import cn.lorvaria.heroicbattleassist2.util.AnimationUtil;
import cn.lorvaria.heroicbattleassist2.util.BTGGservice;
import cn.lorvaria.heroicbattleassist2.util.DownloadServices;
import cn.lorvaria.heroicbattleassist2.util.LogUtil;
import cn.lorvaria.heroicbattleassist2.util.MessageHandler;
import cn.lorvaria.heroicbattleassist2.util.MessageHandler.HandlerMission;
import cn.lorvaria.heroicbattleassist2.util.NetAddress;
import cn.lorvaria.heroicbattleassist2.util.NetTool;
import cn.lorvaria.heroicbattleassist2.util.StringUtils;
import cn.lorvaria.heroicbattleassist2.util.ToastUtils;
import cn.lorvaria.heroicbattleassist2.util.UpdateManager;
import cn.lorvaria.heroicbattleassist2.view.AutoScrollViewPager;
import cn.lorvaria.heroicbattleassist2.view.BadgeView;
import cn.lorvaria.heroicbattleassist2.view.JazzyViewPager;
import cn.lorvaria.heroicbattleassist2.view.JazzyViewPager.TransitionEffect;
import cn.trinea.android.common.util.ListUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.baidu.ops.appunion.sdk.InterstitialAdListener;
import com.baidu.ops.appunion.sdk.banner.BaiduBanner;
import com.baidu.ops.appunion.sdk.banner.BannerType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainPage extends BaseActivity {
	public resultLoginReceive mLoginreceive;// 广播接收者
	private RequestQueue mQueue;
	private SharedPreferences preferences;
	/**
	 * Preference key whose stored value shows the shortcut check has already been scheduled;
	 * reading back the default means it has not.
	 */
	public static final String cutflag = "CUT_FLAG";
	private SharedPreferences.Editor editor;
	/**
	 * Replaced as a whole by the banner response; the banner adapter and the page-change modulo in
	 * initData both read it, so it must be non-empty before initData runs.
	 */
	private List<BannerData> bannerList = new ArrayList<BannerData>();
	private AutoScrollViewPager pager;
	private JazzyViewPager guidepager;
	private RadioGroup mGroup;
	private ImageView imgone, imgtwo, btnMode;
	private Handler messageHandler;
	private DoubleClickExitHelper mDoubleClickExitHelper;
	private PopupWindow pop;
	private View window;
	/**
	 * Must match the action used by whoever sends the login broadcast, or the receiver never
	 * fires.
	 */
	private String loginAction = "cn.lorvaria.LOGIN";
	private Effectstype effect;
	private NiftyDialogBuilder dialogBuilder;
	private RelativeLayout btn_logon;
	private ImageView iv_line;
	// 悬浮广告
	private Boolean hasShortCut = false;
	/**
	 * Each ad slot keeps its data and status as a pair: addata with status for the large ad,
	 * addata1 with status1 for the small one. Both are filled from an Object[] whose slot 0 is an
	 * Integer status and slot 1 an AdverData.
	 */
	private AdverData addata = null;
	private AdverData addata1 = null;
	private int status;
	private int status1;
	/**
	 * Hides the large ad when it runs out; the close button and a click on the ad cancel it.
	 */
	private CountDownTimer myDowntimer;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Created only when developer replies arrive; the menu button and the feedback row hide them
	 * again when clicked.
	 */
	private BadgeView badge, modeBadge;
	private TextView tv_fb;
	private ImageView btn_search;
	private BaiduBanner mBaiduBanner_Image;
	/**
	 * Layout params for the banner that initBaiduApp adds over the content view.
	 */
	private FrameLayout.LayoutParams lytp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The ad SDK is started before initCPGG uses it and is shut down again in onDestroy.
		AppUnionSDK.getInstance(this).initSdk();
		// Bound to the main looper, so messages sent from worker threads are handled on the UI
		// thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		mQueue = MainApplication.queue;
		// Private preference file holding "uid", "name", "isAutoLogin" and the shortcut flag;
		// every login check in this class reads "uid" from here.
		preferences = getSharedPreferences("heroicbattleassist2",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		// Passing false runs the check without prompting; the menu's update row passes true.
		UpdateManager.getUpdateManager().checkAppUpdate(this, false,
				this.getString(R.string.updateurl));
		// 设置popw
		window = View.inflate(this, R.layout.popubwindow, null);
		btn_logon = (RelativeLayout) window.findViewById(R.id.pop_logon);
		iv_line = (ImageView) window.findViewById(R.id.iv_line);
		// Width is two fifths of the screen, multiplied before dividing in integer maths: 1080 px
		// wide gives 1080 * 2 / 5 = 432 px. Height wraps the content, and the last argument leaves
		// the popup unfocusable until setFocusable below.
		pop = new PopupWindow(
				window,
				getResources().getDisplayMetrics().widthPixels * 2 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setOutsideTouchable(true);
		// PopupWindow needs a non-null background before outside touches and Back can dismiss it
		// on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Without auto-login, the stored uid is reset to -1 on every launch. This runs before the
		// logout row's visibility is set, so the row follows the uid as it now stands.
		if (!preferences.getBoolean("isAutoLogin", false)) {
			editor.putInt("uid", -1);
			editor.commit();
		}
		// Any uid other than -1 counts as logged in, so the divider and the logout row are shown
		// together.
		if (preferences.getInt("uid", -1) != -1) {
			iv_line.setVisibility(View.VISIBLE);
			btn_logon.setVisibility(View.VISIBLE);
		} else {
			iv_line.setVisibility(View.GONE);
			btn_logon.setVisibility(View.GONE);

		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 注册登录广播
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// The receiver is registered locally only; it responds to cn.lorvaria.LOGIN broadcasts sent
		// through LocalBroadcastManager by this app.
		mLoginreceive = new resultLoginReceive();
		// Registered here and unregistered in onDestroy with the same manager and receiver
		// instance.
		final IntentFilter filter = new IntentFilter();
		filter.addAction(loginAction);
		localBroadcastManager.registerReceiver(mLoginreceive, filter);
		// initView must run before initListener, initData and showFeedBackNotifi, because they use
		// the views it looks up; initGuide needs guidepager from it as well.
		initView();
		initListener();
		initAllItems();
		initGuide();
		getAddShortCut();
		initCPGG();
		initBTGG();
		showFeedBackNotifi(this);
	}

	/**
	 * Shows the interstitial at once if one is already loaded; otherwise it loads one and shows it
	 * when onAdReady fires. Failure, dismissal and presentation callbacks do nothing, so a failed
	 * load leaves no trace.
	 */
	private void initCPGG() {
		if (AppUnionSDK.getInstance(MainPage.this).isInterstitialAdReady())
			AppUnionSDK.getInstance(MainPage.this).showInterstitialAd();
		else
			AppUnionSDK.getInstance(MainPage.this).loadInterstitialAd(
					MainPage.this, new InterstitialAdListener() {
						@Override
						public void onAdReady() {
							AppUnionSDK.getInstance(MainPage.this)
									.showInterstitialAd();
						}

						@Override
						public void onAdFailed(String error) {
						}

						@Override
						public void onAdDismissed() {
						}

						@Override
						public void onAdPresent() {
						}
					}, false);
	}

	/**
	 * 小米的话用百度加载，其他的异能机器启动后台服务去加载！
	 */
	private void initBTGG() {
		// Picks the ad path by a substring match on the device manufacturer: a matching device
		// gets the in-activity banner, any other device starts the background ad service that
		// onKeyDown later stops.
		if (Build.MANUFACTURER.contains("Xiaomi")) {
			initBaiduApp();
		} else {
			startService(new Intent(this, BTGGservice.class));
		}
	}

	/**
	 * 初始化百度app
	 */
	private void initBaiduApp() {
		// A new banner is created when none exists or the current one is GONE, so calling this
		// again while a banner is visible adds nothing.
		if (mBaiduBanner_Image == null
				|| mBaiduBanner_Image.getVisibility() == View.GONE) {
			lytp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Centred horizontally and pinned to the bottom edge of the content frame.
			lytp.gravity = Gravity.CENTER | Gravity.BOTTOM;
			mBaiduBanner_Image = new BaiduBanner(this);
			mBaiduBanner_Image.setBannerType(BannerType.IMAGE_ONLY);
			// addContentView lays the banner over the existing layout instead of replacing it.
			addContentView(mBaiduBanner_Image, lytp);
		}
	}

	private void initView() {
		pager = (AutoScrollViewPager) findViewById(R.id.tuijian_pager);
		guidepager = (JazzyViewPager) findViewById(R.id.guide_pager);
		mGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		imgone = (ImageView) findViewById(R.id.img_one);
		imgtwo = (ImageView) findViewById(R.id.img_two);
		btnMode = (ImageView) findViewById(R.id.btn_mode);
		btn_search = (ImageView) findViewById(R.id.btn_search);

		// The feedback label sits in the popup view, not in the activity layout, so it is looked
		// up through window.
		tv_fb = (TextView) window.findViewById(R.id.tv_fb);
	}

	/**
	 * 注册页面监听
	 */

	private void initListener() {

		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainPage.this, SearchPage.class);
				// Opens the search page scoped by this type id; the banner request in initAllItems
				// uses the same typeid.
				intent.putExtra("typeid", 31323);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});

		// 弹出popw
		btnMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts as a toggle: a second tap on the menu button closes the popup.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// Drops the popup below the tapped button, shifted 20 px to the right.
					pop.showAsDropDown(v, 20, 0);
				}
				// Opening the menu clears its reply badge; the feedback row's own badge stays
				// until that row is tapped.
				if (modeBadge != null && modeBadge.isShown()) {
					modeBadge.hide();
				}
			}
		});

		// 分享
		window.findViewById(R.id.pop_share).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends plain text through the system chooser, so any app that accepts
						// ACTION_SEND text can share it.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
						intent.putExtra(Intent.EXTRA_TEXT,
								"我在游戏站（site.example）发现了英雄战迹攻略助手，觉得很好，推荐一下！http://www.site.example/games/yxzjsy/zhushou.html");
						startActivity(Intent.createChooser(intent, "英雄战迹攻略助手"));

					}
				});

		// 我的礼包
		window.findViewById(R.id.pop_mygift).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the same uid rule as onCreate: -1 sends the user to login instead
						// of the gift list.
						if (preferences.getInt("uid", -1) != -1) {
							Intent iMyGift = new Intent(MainPage.this,
									MyGiftActivity.class);
							startActivity(iMyGift);
						} else {
							Intent iLogin = new Intent(MainPage.this,
									LoginActivity.class);
							startActivity(iLogin);
						}
					}
				});
		// 收藏
		window.findViewById(R.id.pop_collect).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainPage.this,
								CollectListPage.class);
						startActivity(intent);
					}
				});
		// 反馈
		window.findViewById(R.id.pop_feedback).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the feedback row clears its reply badge before opening the
						// feedback screen.
						if (badge != null && badge.isShown()) {
							badge.hide();
						}
						Intent intent = new Intent(MainPage.this,
								FeedBackActivity.class);
						startActivity(intent);
					}
				});
		// 更新
		window.findViewById(R.id.pop_update).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed first so the manual update check's UI is not
						// shown beneath it; true asks for a user-facing check.
						pop.dismiss();
						UpdateManager.getUpdateManager().checkAppUpdate(
								MainPage.this, true,
								MainPage.this.getString(R.string.updateurl));
					}
				});

		// 关于我们
		window.findViewById(R.id.pop_about).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainPage.this,
								AboutActivity.class);
						startActivity(intent);
					}
				});
		// 注销
		window.findViewById(R.id.pop_logon).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logging out writes the logged-out state (uid -1, empty name) and hides
						// the row, mirroring what onCreate does when uid is -1.
						editor.putInt("uid", -1);
						editor.putString("name", "");
						editor.commit();
						iv_line.setVisibility(View.GONE);
						btn_logon.setVisibility(View.GONE);
						Toast.makeText(MainPage.this, "您已退出登录", Toast.LENGTH_LONG).show();
						pop.dismiss();
					}
				});

	}

	private void initAllItems() {
		// Asks for the first page of four flagged articles; four matches the four radio indicators
		// handled in initData.
		String bannerUrl = "http://api.example/index.php?m=Article&a=lists&page=1&typeid=31323&flag=f,p,l&pageSize=4";

		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
				bannerUrl, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Runs on the main thread, where Volley delivers responses, and replaces
						// bannerList with the parsed list.
						bannerList = NetAddress.getBannerData(response);
						Message message = Message.obtain();
						message.obj = new HandlerMission() {
							@Override
							public void exec() {
								// The size check keeps initData from running with an empty list,
								// which would make the page-change modulo divide by zero.
								if (bannerList != null && bannerList.size() > 0) {
									initData();
								}
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					// Any error, including a timeout after the retries, ends in a toast and leaves
					// the banner without an adapter.
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new HandlerMission() {
							@Override
							public void exec() {
								ToastUtils
										.show(MainPage.this, "网络连接失败，请检查网络是否正常");
							}
						};
						messageHandler.sendMessage(message);
					}

				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				// Returns a new policy on each call, with a 2000 ms initial timeout, a retry limit
				// of 10 and a backoff multiplier of 1.
				return new DefaultRetryPolicy(2000, 10, 1);
			}
		};
		// Lets Volley answer from its cache when it holds a usable copy of this response.
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	private void initGuide() {
		// Two guide fragments: the first menu page, then the second one.
		final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new GuideFragmentOne());
		fragmentList.add(new GuideFragmentTwo());
		// The guide pages switch with a zoom-in transition; the page-change listener below ignores
		// every event.
		guidepager.setTransitionEffect(TransitionEffect.ZoomIn);
		guidepager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		guidepager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
					}
				});
	}

	private void initData() {
		pager.startAutoScroll();// 自动播放

		// The adapter loops without end, so pager positions grow past the list size and must be
		// folded back with a modulo.
		pager.setAdapter(new ImagePagerAdapter(this, bannerList)
				.setInfiniteLoop(true));
		// Advances one page every 5000 ms and pauses while the user is touching the pager.
		pager.setInterval(5000);
		pager.setStopScrollWhenTouch(true);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Folds the looping position onto a 1-based slot: with 4 banners, position 6 gives
				// 6 % 4 + 1 = 3 and checks radio2. Slots above 4 match no case, so no indicator
				// changes for them.
				switch (position % ListUtils.getSize(bannerList) + 1) {
				case 1:
					mGroup.check(R.id.radio0);
					break;
				case 2:
					mGroup.check(R.id.radio1);
					break;
				case 3:
					mGroup.check(R.id.radio2);
					break;
				case 4:
					mGroup.check(R.id.radio3);
					break;
				}
			}
		});

	}

	/**
	 * Reacts to any intent that passes the login filter by showing the logout row; it does not
	 * read the intent or the stored uid.
	 */
	class resultLoginReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			iv_line.setVisibility(View.VISIBLE);
			btn_logon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 创建桌面快捷方式
	 */
	private void getAddShortCut() {
		// Reading back the empty default means the shortcut step has never been scheduled.
		String flagString = preferences.getString(cutflag, "");
		if ("".equals(flagString)) {
			// The flag is stored before the thread starts, so later launches skip this block even
			// if the shortcut is never added.
			preferences.edit().putString(cutflag, "heroicbattleassist2")
					.commit();
			new Thread() {
				@Override
				public void run() {
					try {
						// Waits 3000 ms off the main thread before querying the launcher; an
						// interrupt is logged and the check goes ahead anyway.
						sleep(3000);
					} catch (InterruptedException e) {
						LogUtil.error(e);
					}
					// hasShortCut is written on the worker thread and read in exec() on the main
					// looper. The read is ordered after the write because the message is sent only
					// after the assignment.
					hasShortCut = IfaddShortCut();
					Message message = Message.obtain();
					message.obj = new HandlerMission() {
						@Override
						public void exec() {
							if (!hasShortCut) {
								addShortCut();
							}

						}

					};
					messageHandler.sendMessage(message);
				}
			}.start();
		}
	}

	/**
	 * 判断是否有快捷方式
	 */
	public boolean IfaddShortCut() {
		// Reports whether the launcher already holds a favourite titled with the app name by
		// querying its settings provider.
		boolean isInstallShortcut = false;
		ContentResolver cr = getContentResolver();
		final String AUTHORITY;
		// Below API 8 (FROYO) the launcher provider authority is used; from API 8 on, the
		// launcher2 authority is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			AUTHORITY = "com.android.launcher.settings";
		else
			AUTHORITY = "com.android.launcher2.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		// Selects favourites whose title equals app_name; a null cursor, such as when the provider
		// cannot be resolved, counts as no shortcut.
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",
				new String[] { getString(R.string.app_name) }, null);
		// Any row titled with app_name counts as an existing shortcut.
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		// The cursor is closed whether or not rows were found, and only then is the result
		// returned.
		if (c != null)
			c.close();
		return isInstallShortcut;
	}

	/**
	 * 创建快捷方式
	 */
	public void addShortCut() {
		// Asks the launcher, through the install-shortcut broadcast, to add a home-screen icon
		// named after the app that opens StartPage.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = null;
		// The channel meta-value picks the icon: either of the two listed values gets the
		// alternative icon, any other or missing value gets the default one.
		if ((StringUtils.getMetaValue(this, "UMENG_CHANNEL") != null && StringUtils.getMetaValue(
				this, "UMENG_CHANNEL").equals("ppzhushou"))
				|| "sougou".equals(StringUtils.getMetaValue(this,
						"UMENG_CHANNEL"))) {
			iconRes = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.icon_pp_sougou);
		} else {
			iconRes = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.icon);
		}

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		// 快捷方式的动作
		shortcut.putExtra("duplicate", false);// 不允许重复创建
		// MAIN with LAUNCHER and RESET_TASK_IF_NEEDED makes the shortcut behave like the
		// app-drawer icon and open StartPage.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setClass(this, StartPage.class);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		sendBroadcast(shortcut);
	}

	/***
	 * 悬浮广告
	 * 
	 * */
	private void newAdvertisement() {
		// Moves straight to the handler without any delay and shows the large ad from
		// MainApplication.optionAd on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = new HandlerMission() {
					@Override
					public void exec() {
						getAdvertisement(MainApplication.optionAd);
					}
				};

				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	private void newAdvertisementtwo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 7000 ms before showing the small ad, the same length as the large ad's
					// countdown in getAdvertisement.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Message msg = Message.obtain();
				msg.obj = new HandlerMission() {
					@Override
					public void exec() {
						getAdvertisementlittle(MainApplication.optionAdtwo);
					}
				};
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Wires the large floating ad: close button, image load, a delayed close button, a 7-second
	 * auto-hide and the click action. Listeners are attached even when option is null, while the
	 * image and the timer are set up only when it is not.
	 */
	private void getAdvertisement(Object option) {
		final RelativeLayout adverLay = (RelativeLayout) findViewById(R.id.adver_layout);
		final ImageView adver_img = (ImageView) findViewById(R.id.adver_img);
		final Button adver_close = (Button) findViewById(R.id.adver_close);

		// Closing hides the layout and cancels the countdown so onFinish does not run later.
		adver_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adverLay.setVisibility(View.GONE);
				myDowntimer.cancel();
			}
		});

		// option is expected to be an Object[] of {Integer status, AdverData}; other shapes fail
		// at these casts.
		if (option != null) {
			status = (Integer) ((Object[]) option)[0];
			addata = (AdverData) ((Object[]) option)[1];
			Message message = Message.obtain();
			message.obj = new HandlerMission() {
				@Override
				public void exec() {
					// Loads the ad image through the shared request queue; load errors are
					// ignored, so the layout stays hidden if the image never arrives.
					ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
					imageLoader.get(addata.getLitpic(),
							new ImageListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}

								@Override
								public void onResponse(
										ImageContainer response,
										boolean isImmediate) {
									// The layout becomes visible only once the bitmap arrives, and
									// the flip animation starts then.
									adver_img.setImageBitmap(response.getBitmap());
									adver_img.setVisibility(View.VISIBLE);
									adverLay.setVisibility(View.VISIBLE);
									AnimationUtil.loadanim2(adver_img,
											getApplicationContext(),
											R.anim.fanzhuan);

									// Shows the close button 1500 ms after the image, by sending a
									// mission to the main-looper handler from a short worker
									// thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												Thread.sleep(1500);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											Message message = Message.obtain();
											message.obj = new HandlerMission() {
												@Override
												public void exec() {
													adver_close
															.setVisibility(View.VISIBLE);
												}
											};
											messageHandler
													.sendMessage(message);
										}
									}).start();
								}
							});
				}
			};
			messageHandler.sendMessage(message);

			// Counts 7000 ms in 1000 ms ticks; ticks do nothing and the end hides the ad layout.
			myDowntimer = new CountDownTimer(7000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					adverLay.setVisibility(View.GONE);
				}
			}.start();
		}
		adver_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainPage.this, "heroicbattleassist010");
				myDowntimer.cancel();
				// Status 1 opens the article for this ad, status 2 starts a download when a
				// network is present, and any other status only hides the ad.
				if (status == 1) {
					Intent intent = new Intent(MainPage.this,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("aid", addata.getAid());
					bundle.putString("title", addata.getName());
					bundle.putString("litpic", addata.getLitpic());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (status == 2) {
					// With no network, the download service is not started and a toast explains
					// why.
					if (NetTool.isConnecting(MainPage.this)) {
						MobclickAgent.onEvent(MainPage.this,
								"heroicbattleassist011");
						Intent regIntent = new Intent(MainPage.this,
								DownloadServices.class);
						regIntent.putExtra("addata", addata);
						startService(regIntent);

					} else {
						Toast.makeText(MainPage.this, "无法下载,请检查网络是否正常!", Toast.LENGTH_LONG)
								.show();
					}
				}
				// The ad layout is hidden after every click, whichever branch ran.
				adverLay.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Same flow as getAdvertisement for the small ad, using status1 and addata1, but with no
	 * countdown and with the close button shown from the start.
	 */
	private void getAdvertisementlittle(Object option) {
		final RelativeLayout rel_little = (RelativeLayout) findViewById(R.id.rel_little);
		final ImageView img_adver = (ImageView) findViewById(R.id.adver_little);
		final Button close = (Button) findViewById(R.id.closetwo);

		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rel_little.setVisibility(View.GONE);
			}
		});

		// Without option only the click listeners are wired and the small ad stays hidden.
		if (option != null) {

			status1 = (Integer) ((Object[]) option)[0];
			addata1 = (AdverData) ((Object[]) option)[1];
			Message message = Message.obtain();
			message.obj = new HandlerMission() {
				@Override
				public void exec() {

					ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
					imageLoader.get(addata1.getLitpic(),
							new ImageListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}

								@Override
								public void onResponse(
										ImageContainer response,
										boolean isImmediate) {
									img_adver.setImageBitmap(response.getBitmap());
									img_adver.setVisibility(View.VISIBLE);
									rel_little.setVisibility(View.VISIBLE);
								}
							});
				}
			};
			messageHandler.sendMessage(message);

		}
		// Click handling follows the large ad's rules: 1 opens the article, 2 starts a download
		// when connected, anything else just hides the ad.
		img_adver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainPage.this, "heroicbattleassist012");
				if (status1 == 1) {
					Intent intent = new Intent(MainPage.this,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("aid", addata1.getAid());
					bundle.putString("title", addata1.getName());
					bundle.putString("litpic", addata1.getLitpic());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (status1 == 2) {
					if (NetTool.isConnecting(MainPage.this)) {
						MobclickAgent.onEvent(MainPage.this,
								"heroicbattleassist013");
						Intent regIntent = new Intent(MainPage.this,
								DownloadServices.class);
						regIntent.putExtra("addata", addata1);
						startService(regIntent);
					} else {
						Toast.makeText(MainPage.this, "无法下载,请检查网络是否正常!", Toast.LENGTH_LONG)
								.show();
					}
				}
				rel_little.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 退出应用程序
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the double-press exit helper; other keys go to the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The helper's return value becomes this method's result, so it decides whether Back
			// was consumed.
			flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
			// The background ad service is stopped only when this Back press exits.
			if (isFinishing())
				stopService(new Intent(this, BTGGservice.class));
		} else {
			// Non-Back keys keep the base activity behaviour.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the shared image cache to storage under the "IMAGE_CACHE" key as the activity is
		// destroyed.
		MainApplication.IMAGE_CACHE.saveDataToDb(this, "IMAGE_CACHE");
		// Pairs with the registration in onCreate; the same manager and receiver instance are
		// needed to unregister it.
		localBroadcastManager.unregisterReceiver(mLoginreceive);
		// Pairs with initSdk in onCreate.
		AppUnionSDK.getInstance(this).quitSdk();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainPage"); // 统计页面
		// Page tracking starts here and ends in onPause, so each visible period is counted once.
		MobclickAgent.onResume(MainPage.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page started in onResume before pausing the session.
		MobclickAgent.onPageEnd("MainPage");
		MobclickAgent.onPause(this);
	}

	private void showFeedBackNotifi(final Context context) {

		// Syncs the default feedback conversation; only developer replies lead to UI changes.
		FeedbackAgent agent = new FeedbackAgent(context);
		Conversation defaultConversation = agent.getDefaultConversation();
		// 同步获取开发者回复
		defaultConversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replyList) {
			}

			@Override
			public void onReceiveDevReply(List<DevReply> devReplyList) {
				// 当有新消息(开发者回复)时在界面上展示提醒
				if (devReplyList != null && devReplyList.size() > 0) {
					// The reply count appears on two badges: one on the menu button, one on the
					// feedback row inside the popup.
					int num = devReplyList.size();
					if (num > 0) {
						// Position value 1 is used for the menu button badge and 2 for the
						// feedback row badge; both have a red background.
						modeBadge = new BadgeView(context, btnMode);
						modeBadge.setText(num + "");
						modeBadge.setBadgePosition(1);
						modeBadge.setBadgeBackgroundColor(Color.RED);
						modeBadge.show();

						badge = new BadgeView(context, tv_fb);
						badge.setText(num + "");
						badge.setBadgePosition(2);
						badge.setBadgeBackgroundColor(Color.RED);
						badge.show();
					}
				}
			}

		});

	}
}
