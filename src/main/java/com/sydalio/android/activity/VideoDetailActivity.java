/*
 * Shows one video's detail screen. It fetches the video's info using the intent's "video_id"
 * extra, then fills a two-page ViewPager with info fragments and puts a player or disabled
 * fragment into fragment_container. The path is onCreate to getVideoDetail, then onSuccess to
 * init. init sets the pager adapter, resets the reward banner, picks the container fragment with
 * getFragment and adds it. The info field is shared by the adapter, reward banner, sharing, signup
 * and finish. A successful signup or payment calls init again, so the screen is rebuilt from the
 * updated flags.
 */
package com.sydalio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.WebActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.CategoryVideoDetailFragment;
import com.sydalio.android.fragment.CategoryVideoListFragment;
import com.sydalio.android.fragment.VideoCommentsFragment;
import com.sydalio.android.fragment.VideoDetailFragment;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.fragment.video.BasePlayerFragment;
import com.sydalio.android.fragment.video.LiveVideoPlayerFragment;
import com.sydalio.android.fragment.video.VideoDisableFragment;
import com.sydalio.android.fragment.video.VideoPlayerFragment;
import com.sydalio.android.util.FrescoUtil;
import com.telvavex.player.MBVideoView;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.BitmapUtil;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.PopWindowUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.viewpager.ViewPagerIndicator;
import com.lzx.applib.widget.AppDialogBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoDetailActivity extends WebActivity {
	private static final String TAG = "VideoDetailActivity";
	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.fragment_container)
	FrameLayout fragmentContainer;
	@BindView(R.id.viewpager_indicator)
	ViewPagerIndicator viewPagerIndicator;
	/**
	 * Null until the first successful detail fetch; the adapter, reward banner, shareTo and signup
	 * read it without a check, while finish() checks it for null.
	 */
	VideoInfo info;
	/**
	 * The share sheet shown by share(); dismissPopupWindow also sets it back to null, while
	 * onBackPressed only dismisses it.
	 */
	PopupWindow popupWindow;
	/**
	 * The fragment currently placed in fragment_container, as chosen by getFragment.
	 */
	AppFragment fragment;
	GetRewardHolder getRewardHolder;
	@BindView(R.id.goback)
	ImageView goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		ButterKnife.bind(this);
		getVideoDetail();
		// The indicator is bound now, but the pager gets its adapter only later, in init, once the
		// detail has loaded.
		viewPagerIndicator.setViewPager(viewPager);
		getRewardHolder = new GetRewardHolder(find(R.id.get_reward));
	}

	public void getVideoDetail() {
		// The loading view shows on start, the empty view on error (refresh() reruns this), and on
		// success the content view is shown and the screen is built from the returned detail.
		Subscription subscription = ApiServerManger.getInstance().videoDetail(getIntent().getStringExtra("video_id")).subscribe(new BaseSubscriber<ApiDetail<VideoInfo>>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				showEmptyView();
			}

			@Override
			protected void onSuccess(ApiResponse<ApiDetail<VideoInfo>> apiResponse) {
				showContentView();
				init(apiResponse.data.getDetail());
			}
		});
		addSubscription(subscription);
	}

	/**
	 * Runs after every successful fetch and again after signup or payment succeeds, so each step
	 * here must be safe to repeat.
	 */
	public void init(VideoInfo info) {
		this.info = info;
		LogUtil.d(TAG, "onSuccess");
        // A fresh adapter each time; its getItemId mixes in info.hashCode(), so when the hash
        // differs, FragmentPagerAdapter looks for new fragment tags and does not reuse page
        // fragments built from older info.
        viewPager.setAdapter(new VideoPageAdapter(getSupportFragmentManager()));
		// Catalog videos open on page 1, which is CategoryVideoListFragment in the adapter.
		if (info.isVideoCatalog()) {
			viewPager.setCurrentItem(1);
		}
		// This hides the banner again and rewires its buttons; the position argument is not used
		// by the holder.
		getRewardHolder.init(info, 0);
		fragment = getFragment();
		addFragmentToContainer();
		// The dialog comes on top of the VideoDisableFragment that getFragment already picked for
		// this case.
		if (!info.is_access()) {
		    new AppDialogBuilder(context)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.no_access)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
	}

	/**
	 * The commit is asynchronous, so the fragment's view does not exist yet; init(info) waits for
	 * a layout pass that finds the view, and the listener removes itself so init runs once per
	 * add.
	 */
	public void addFragmentToContainer() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
				.commit();
		fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (fragment.getView() != null) {
					fragmentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					fragment.init(info);
				}
			}
		});
	}

	/**
	 * Example traces: a live video with status Playable that is not paid, not signed up and not
	 * free gets VideoDisableFragment. A live video with status Living gets the live player
	 * whatever its pay or signup flags. A live video with any other unlisted status gets the
	 * normal player. A non-live catalog video is disabled. This local variable shadows the field,
	 * which init assigns from the return value.
	 */
	public AppFragment getFragment() {
		AppFragment fragment;
		if (!info.is_access()) {
			fragment = new VideoDisableFragment();
		} else if (ApiStatic.isLive(info)) {
			ApiStatic.VideoStatus status = ApiStatic.getVideoStatus(info);
			switch (status) {
				case SignFull:
				case Signing:
				case WaitRecord:
					fragment = new VideoDisableFragment();
					break;
				case Playable:
					if (info.is_pay() || info.is_signup() || ApiStatic.isFree(info)) {
						fragment = getVideoFragment();
					} else {
						fragment = new VideoDisableFragment();
					}
					break;
				case Living:
					fragment = getLivingFragment();
					break;
				default:
					fragment = getVideoFragment();
					break;
			}
		} else if (info.isVideoCatalog()) {
			fragment = new VideoDisableFragment();
		} else {
			fragment = getVideoFragment();
		}
		return fragment;
	}

	/**
	 * In full screen the back button is hidden; the completion callback is posted to the UI thread
	 * because onVideoComplete changes view visibility.
	 */
	public AppFragment getVideoFragment() {
		VideoPlayerFragment videoFragment = new VideoPlayerFragment();
		videoFragment.setOnFullScreenListener(new BasePlayerFragment.OnFullScreenListener() {
			@Override
			public void onFullScreen(boolean isFull) {
				goback.setVisibility(isFull ? View.GONE : View.VISIBLE);
			}

		});
		videoFragment.setMediaListenerAdapter(new MBVideoView.BMediaListenerAdapter() {
			@Override
			public void onCompletion() {
				VideoDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onVideoComplete();
					}
				});
			}
		});
		return videoFragment;
	}

	/**
	 * No completion listener here, so a live stream never triggers the reward banner.
	 */
	public AppFragment getLivingFragment() {
		LiveVideoPlayerFragment liveVideoFragment = new LiveVideoPlayerFragment();
		liveVideoFragment.setOnFullScreenListener(new BasePlayerFragment.OnFullScreenListener() {
			@Override
			public void onFullScreen(boolean isFull) {
				goback.setVisibility(isFull ? View.GONE : View.VISIBLE);
			}
		});
		return liveVideoFragment;
	}

	/**
	 * The banner shows only when the activity is resumed, the video is not live, gold has not been
	 * received yet and the reward parses above 0. For example, "5" gives 5 and shows the banner,
	 * while "0" keeps it hidden; 0 is the parse fallback.
	 */
	public void onVideoComplete() {
		if (resumed
				&& !ApiStatic.isLive(info)
				&& !info.is_receive_gold()
				&& ParserUtil.parse(info.getReward_gold(), 0) > 0) {
			getRewardHolder.setVisible(View.VISIBLE);
		}
	}


	/**
	 * Reloads the whole screen from the server; the resulting init replaces the adapter and the
	 * container fragment.
	 */
	@Override
	public void refresh() {
		getVideoDetail();
	}

	@OnClick(R.id.goback)
	void goback() {
		finish();
	}

	/**
	 * Two pages whose classes depend on the catalog flag; instances are created by reflection on
	 * first request and cached per position.
	 */
	public class VideoPageAdapter extends FragmentPagerAdapter {
		AppFragment[] fragments = new AppFragment[2];
		Class<AppFragment>[] fragmentClasses;

		/**
		 * The hash of the current info is added to the default id (the position), e.g. positions 0
		 * and 1 become hash+0 and hash+1.
		 */
		public long getItemId(int postion) {
			return info.hashCode() + super.getItemId(postion);
		}

		public VideoPageAdapter(FragmentManager fm) {
			super(fm);
			if (info.isVideoCatalog()) {
				fragmentClasses = new Class[]{CategoryVideoDetailFragment.class, CategoryVideoListFragment.class};
			} else {
				fragmentClasses = new Class[]{VideoDetailFragment.class, VideoCommentsFragment.class};
			}
		}

		@Override
		public AppFragment getItem(int position) {
			if (fragments[position] == null) {
				try {
					// If creation fails, the exception is printed and the slot stays null, so the
					// next call tries again.
					fragments[position] = fragmentClasses[position].newInstance();
					fragments[position].init(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragments[position];
		}

		@Override
		public int getCount() {
			// Always 2, the fixed array length, whichever class pair was chosen.
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Asking for a title creates and initialises that page's fragment if it does not exist
			// yet.
			return getItem(position).getTitle();
		}
	}


	/**
	 * The reward banner. init hides it and wires the buttons. Claiming gold hides it, toasts,
	 * plays a coin sound and sets is_receive_gold, so onVideoComplete will not show it again. The
	 * close button only hides it.
	 */
	public class GetRewardHolder extends SimpleViewHolder<VideoInfo> {
		TextView getReward = find(R.id.get_reward_text);
        View closedView = find(R.id.get_reward_close);

		public GetRewardHolder(View item) {
			super(item);
		}

		@Override
		public void init(VideoInfo data, int position) {
			setVisible(View.GONE);
			getReward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the activity's info field, not the data argument passed to init.
					ApiServerManger.getInstance().videoReceiveGold(info.getVideo_id())
							.subscribeOn(Schedulers.newThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new BaseSubscriber() {
								@Override
								protected void onSuccess(ApiResponse apiResponse) {
									setVisible(View.GONE);
									ToastUtil.getInstance().toast(R.string.get_reward_success);
									info.setIs_receive_gold(true);
									OddUtils.playMusic(context, R.raw.get_coin);
								}
							});
				}
			});

			closedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisible(View.GONE);
				}
			});

		}
	}

	/**
	 * Builds a bottom sheet of five platform buttons that share one listener; each click starts
	 * the share and then closes the sheet. shareTo reads the activity's info field, not this
	 * parameter.
	 */
	public void share(VideoInfo info) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
		View weibo = view.findViewById(R.id.share_weibo);
		View qq = view.findViewById(R.id.share_qq);
		View qzone = view.findViewById(R.id.share_qzone);
        View weixin = view.findViewById(R.id.share_weixin_friends);
        View weixinCircle = view.findViewById(R.id.share_weixin_circle);

        View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if (v == weibo) {
                    shareTo(SHARE_MEDIA.SINA);
                } else if (v == qq) {
                    shareTo(SHARE_MEDIA.QQ);
                } else if (v == qzone) {
                    shareTo(SHARE_MEDIA.QZONE);
                } else if (v == weixin) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else if (v == weixinCircle) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
				dismissPopupWindow();
			}
		};
		weibo.setOnClickListener(l);
		qq.setOnClickListener(l);
		qzone.setOnClickListener(l);
        weixin.setOnClickListener(l);
        weixinCircle.setOnClickListener(l);

		popupWindow = PopWindowUtil.showPopBottomBar(this, view);
	}

	/**
	 * A cover image is attached only when a cover URL exists and a cached file for it is found. On
	 * success the platform is reported as a number: WEIXIN 1, WEIXIN_CIRCLE 2, SINA 3, QQ 4, and
	 * anything else, such as QZONE, 5.
	 */
	public void shareTo(final SHARE_MEDIA platform) {
		UMImage image = null;
		if (!TextUtils.isEmpty(info.getCover_url())) {
			String cacheFile = FrescoUtil.getCacheFile(info.getCover_url());
			if (!TextUtils.isEmpty(cacheFile)) {
				image = new UMImage(this, BitmapUtil.getShareThumbBitmap(BitmapUtil.readBitmapFromFile(this, cacheFile)));
			}
		}
		ShareAction shareAction = new ShareAction(this)
				.withTitle(info.getVideo_name())
				.withText(info.getVideo_des())
                .withTargetUrl(info.getVideo_share_url())
				.setPlatform(platform)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						ToastUtil.getInstance().toast(R.string.share_success);

                        int platno = platform == SHARE_MEDIA.WEIXIN
                                ? 1
                                : platform == SHARE_MEDIA.WEIXIN_CIRCLE
                                ? 2
                                : platform == SHARE_MEDIA.SINA
                                ? 3
                                : platform == SHARE_MEDIA.QQ
                                ? 4
                                : 5;
                        ApiServerManger.getInstance().videoShare(info.getVideo_id(), platno)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber() {
                                    @Override
                                    protected void onSuccess(ApiResponse apiResponse) {
                                        LogUtil.d("BaseSubscriber", "update share info to server success.");
                                    }
                                });
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						ToastUtil.getInstance().toast(R.string.share_failed);
						throwable.printStackTrace();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						ToastUtil.getInstance().toast(R.string.share_cancel);
					}
				});
		if (image != null) {
			shareAction.withMedia(image);
		}
		// Set after the builder chain, so on Weibo this text replaces the video description.
		if (platform == SHARE_MEDIA.SINA) {
			shareAction.withText(getString(R.string.weibo_share, getString(R.string.app_name), info.getVideo_name()));
		}
		shareAction.share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK receives activity results here so it can finish platform logins and run
		// the share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// A successful comment screen result marks the video as commented in the local info.
		if (resultCode == DoCommentActivity.COMMENT_SUCCESS) {
            info.setIs_comment(true);
        }
	}

	@Override
	public void onBackPressed() {
		// Back first closes the share sheet, then the reward banner. Only after that does it fall
		// through to the default, which ends in finish() and its live-leave check.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else if (getRewardHolder.getVisibility() == View.VISIBLE) {
			getRewardHolder.setVisible(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A Playable status means a purchase, so the dialog shows the buy message; any other status
	 * shows the signup message. In both cases the video's gold is formatted in. On success both
	 * the signup and pay flags are set. The callback runs only if the activity is not finishing,
	 * and then init rebuilds the screen, which now picks the player.
	 */
	public void signup(final Runnable runnable) {
		final boolean isPay = ApiStatic.getVideoStatus(info) == ApiStatic.VideoStatus.Playable;
		AppDialogBuilder dialogBuilder = new AppDialogBuilder(context);
		dialogBuilder
                .setTitle(R.string.prompt)
                .setMessage(getString(isPay ? R.string.buy_msg : R.string.signup_msg, info.getGold()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            (isPay
                            ? ApiServerManger.getInstance().videoPay(info.getVideo_id())
                            : ApiServerManger.getInstance().liveSignup(info.getVideo_id()))
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber() {
                                        @Override
                                        protected void onSuccess(ApiResponse apiResponse) {
                                            ToastUtil.getInstance().toast(isPay ?
                                                    R.string.buy_success : R.string.signup_success);
                                            info.setIs_signup(true);
                                            info.setIs_pay(true);
                                            if (!isFinishing()) {
                                                runnable.run();
                                            }
                                            init(info);
                                        }
                                    });
                    }
                });
		dialogBuilder.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The share sheet is dismissed on configuration changes such as rotation.
		super.onConfigurationChanged(newConfig);
		dismissPopupWindow();
	}

	public void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Leaving a live stream the user signed up for, while it is Living, needs confirmation. OK
	 * calls the superclass finish directly, so this check is skipped and the dialog does not open
	 * again.
	 */
	@Override
	public void finish() {
		if (info != null
				&& info.is_signup()
				&& ApiStatic.isLive(info)
				&& ApiStatic.getVideoStatus(info) == ApiStatic.VideoStatus.Living) {
			new AppDialogBuilder(this)
					.setTitle(R.string.prompt)
					.setMessage(R.string.message_leave_video_live)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							VideoDetailActivity.super.finish();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
		} else {
			super.finish();
		}
	}

}
