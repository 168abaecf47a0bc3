/*
 * Plays a rotating list of ad resources in one screen region: images through a DoubleImageView
 * inside a frame, videos through an IjkVideoView, and media type 4 by posting its parsed screen
 * data on the EventBus. playLeftResource picks an item, works out how long it stays, shows it and
 * schedules mLeftAdChangeRunnable, which calls changeNextLeft and so playLeftResource again with
 * nextIndex, forming the loop. Each switch is timed from a next-run time point kept in
 * PlayMissionTimePointManager. The list must be set through setmCurrentLeftPlayRes before
 * forceRestartPlayAD or syncRestartPlayAD starts the loop at index 0, and onDestroy cancels
 * pending switches and releases the video.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.caoustc.okhttplib.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.PlayMissionTimePointManager;
import com.valvafen.ovoparktv.event.OvosationVisiableEvent;
import com.valvafen.ovoparktv.event.TaskUploadEmptyEvent;
import com.valvafen.ovoparktv.ui.DoubleImageView;
import com.valvafen.ovoparktv.util.DateUtil;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.GsonUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.lorletia.core.utilscode.util.SPUtils;
import com.lorletia.module.ovosation.model.NetXinfaScreensBean;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.model.DeviceConfig;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.ijkplayerview.utils.Settings;
import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DisplayLeftScreenView extends BaseCustomView {

	private final String TAG = DisplayLeftScreenView.class.getSimpleName();
	private Handler mHandler = new Handler();// 主线程handler

	@Nullable
	@BindView(R.id.pl_video_split_screen)
	IjkVideoView plVideoSplitScreen;
	@Nullable
	@BindView(R.id.fl_double_iv_area)
	FrameLayout flDoubleIvArea;

	public boolean isOneScreen = true;//是否是单联
	public boolean isVertical = true;//是否是竖屏
	/**
	 * Read from the device config in initialize; startLeftPlayVideo takes the single-screen path
	 * only when it is 0.
	 */
	private float angle = 0;//0:横 270:竖(反) 90:竖 180:横(反)

	private List<AdResource> mCurrentLeftPlayRes;

	public void setmCurrentLeftPlayRes(List<AdResource> mCurrentLeftPlayRes) {
		this.mCurrentLeftPlayRes = mCurrentLeftPlayRes;
	}

	/**
	 * After each played item it is wrapped back into the range 0 to size minus one.
	 */
	public int nextIndex = 0;//轮播播放素材的下一个index
	/**
	 * Used both when an image has no time of its own and as the retry delay after any exception in
	 * playLeftResource.
	 */
	private long imagePlayTime = 15*1000;//默认15秒
	/**
	 * Set only for the span of forceRestartPlayAD; playLeftResource checks it at several points
	 * and stops a non-forced call while it is set.
	 */
	private boolean isForceReplay = false;

	private int defaultImage;//默认显示图片
	public void setDefaultImage(int defaultImage) {
		this.defaultImage = defaultImage;
	}

	private Context mCtx;
	private DoubleImageView doubleImageView;

	public DisplayLeftScreenView(Context context) {
		super(context);
		mCtx = context;
		initialize();
	}

	@Override
	protected int provideLayoutResourceID() {
		return R.layout.display_view_layout;
	}

	@Override
	protected void dealClickAction(View v) {
	}

	@Override
	protected void initialize() {
		initLeftVideoView();

		doubleImageView = new DoubleImageView(mCtx);
		flDoubleIvArea.removeAllViews();
		flDoubleIvArea.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		String deviceConfigJson = "";
		try {
			// If the read throws, deviceConfigJson keeps its initial value and the config is built
			// from that.
			deviceConfigJson = SPUtils.getInstance("face_params").getString("DEVICE_CONFIG_JSON", "");
		} catch (Exception e) {
		}
		DeviceConfig deviceConfig = DeviceConfig.stringToBean(deviceConfigJson);
		angle = deviceConfig.getAngle_of_rotation();
	}

	@Override
	public void onResume() {
		//恢复播放
		continueLeftPlayVideo();
	}

	@Override
	public void onPause() {
		pauseLeftPlayVideo();
	}

	@Override
	public void onDestroy() {
		clearAdRunnable();
		clearLeftVideoView();
	}

	@Override
	protected Object getThisChildObject() {
		return this;
	}

	/**
	 * 强制从第一个素材重新开始播放
	 */
	public void forceRestartPlayAD() {
		isForceReplay = true;
		clearAdRunnable();
		nextIndex = 0;
		final int tempIndex = nextIndex;//当前下一个播放的索引
		// Shows the default image in the frame before the first item appears.
		resetDIvStatus(0);//设置播放动画背景
		if (!ListUtils.isEmpty(mCurrentLeftPlayRes)) {
			long playTimePoint = DateUtil.getCurDateByLong();
			// Saving now as the time point and passing the same value makes the offset near 0, so
			// the first item gets its full delay, e.g. a 15000 ms image is switched after about
			// 15000 ms.
			PlayMissionTimePointManager.getInstance().savePlayLeftNextADTimePoint(playTimePoint);//保存下一个播放时间点
			playLeftResource(tempIndex, "forceRstart", true, playTimePoint);
		}
		isForceReplay = false;
	}
	/**
	 * 同步从第一个素材重新开始播放
	 */
	public void syncRestartPlayAD() {
		// Same as forceRestartPlayAD but without the force flag and without resetting the frame to
		// the default image.
		clearAdRunnable();
		nextIndex = 0;
		final int tempIndex = nextIndex;//当前下一个播放的索引
		if (!ListUtils.isEmpty(mCurrentLeftPlayRes)) {
			long playTimePoint = DateUtil.getCurDateByLong();
			PlayMissionTimePointManager.getInstance().savePlayLeftNextADTimePoint(playTimePoint);//保存下一个播放时间点
			playLeftResource(tempIndex, "syncRstart", true, playTimePoint);
		}
	}

	public void clearAdRunnable() {
		if (null != mLeftAdChangeRunnable) {
			mHandler.removeCallbacks(mLeftAdChangeRunnable);
		}
	}

	/**
	 * One shared instance, so removeCallbacks in clearAdRunnable cancels every pending switch
	 * posted with it.
	 */
	private Runnable mLeftAdChangeRunnable = new Runnable() {
		@Override
		public void run() {
			changeNextLeft();
		}
	};

	/**
	 * 定时器开启执行播放素材
	 */
	private void changeNextLeft() {
		try {
			if (!ListUtils.isEmpty(mCurrentLeftPlayRes)) {
				int tempIndex = nextIndex;//当前下一个播放的索引
				// The 0 time point is replaced inside playLeftResource by the stored one, because
				// forceReplay is false.
				playLeftResource(tempIndex, "changeNextLeft", false, 0);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 播放某一个素材
	 * 当前index非法时执行实际的第一个index
	 *
	 * @param index
	 * @param fromWhere
	 * @param forceReplay
	 */
	private void playLeftResource(int index, String fromWhere, boolean forceReplay, long playTimePoint) {
		// Clearing first keeps at most one switch pending, so two loops cannot run side by side.
		clearAdRunnable();//每次启动先移除之前任务
		try {
			pauseLeftPlayVideo();//停止当前正在播放的视频
			int tempIndex = index;//当前下一个播放的索引
			// An index past the end restarts at 0, e.g. nextIndex 4 after the list shrank to 3
			// items plays item 0.
			if (index >= mCurrentLeftPlayRes.size()) {//下标非法直接从第一条素材开始
				tempIndex = 0;
			}
			AdResource entity = mCurrentLeftPlayRes.get(tempIndex);
			KLog.d(TAG, "playLeftResource: " + entity.getResourceId() + "---fromWhere:" + fromWhere+" status:"+entity.getStatus());
			//播放该素材埋点
			EventBus.getDefault().post(new TaskUploadEmptyEvent(entity.getResourceName(), 1));
			// Advanced before the item is shown, so a failure while showing it still moves the
			// rotation on; with 3 items, index 2 gives 3, which wraps to 0.
			nextIndex = tempIndex + 1;//下一个素材的索引
			if (nextIndex >= mCurrentLeftPlayRes.size()) {//当前播放的是最后一个索引，那么下次播放从第一个开始
				nextIndex = 0;
			}
			String localPath = Uri.decode(entity.getSavePath());
			boolean isImage = entity.getMediaType() == 1;
			boolean isVideo = entity.getMediaType() == 0;
			boolean isScreen = entity.getMediaType() == 4;
			// Stays 0 for any media type other than 0, 1 or 4, so the switch is posted with no
			// time of its own.
			long delayTime = 0;
			if (isImage) { // 图片的话
				Long mediaDuration = entity.getImageTime();//图片的
				// Image time is in seconds: 8 gives 8000 ms, 0 falls back to 15000 ms.
				if (mediaDuration == 0) {
					delayTime = imagePlayTime;//默认15秒
				} else {
					delayTime = mediaDuration * 1000;
				}
			} else if (isVideo) {//视频的
				Long mediaDuration = entity.getTimeLength();
				if (mediaDuration == 0) {
					// The file's duration is used as milliseconds. If parsing throws, the catch
					// posts the next switch after the default image time.
					delayTime = Long.parseLong(FileUtil.getVideoDuration(localPath));
				} else {
					delayTime = mediaDuration * 1000;
				}
			}else if(isScreen){
				delayTime = entity.getPlayTime() * 1000L;
			}

			//强制重播进行中且本次不是强制重播时不再继续
			if (isForceReplay && !forceReplay) return;
			if (isImage) {
				// Called only for an image, so it finds at least the current one; its path goes to
				// DoubleImageView as the following picture.
				AdResource nextRes = findNextImageRes(tempIndex);
				String nextPath = "";
				if (null != nextRes) {
					nextPath = Uri.decode(nextRes.getSavePath());
				}
				playLeftImage(localPath, nextPath, forceReplay);//播放图片
				EventBus.getDefault().post(new OvosationVisiableEvent(null,false,entity.getMediaType()));//大屏幕布
			} else if (isVideo) {
				plVideoSplitScreen.setVisibility(View.VISIBLE);
				// The frame shows video_bg until the info listener hides it when the first video
				// frame renders.
				resetDIvStatus(1);//设置播放动画背景
				startLeftPlayVideo(localPath);//播放视频
				EventBus.getDefault().post(new OvosationVisiableEvent(null,false,entity.getMediaType()));//大屏幕布
			} else if(isScreen){
				// A blank screenData posts nothing, leaving only the frame hidden.
				flDoubleIvArea.setVisibility(View.GONE);
				String screenData = entity.getScreenData();
				if(!StringUtil.isBlank(screenData)){
					Type type = new TypeToken<List<NetXinfaScreensBean>>(){}.getType();
					List<NetXinfaScreensBean> screensBeans = GsonUtils.fromJson(screenData, type);
					EventBus.getDefault().post(new OvosationVisiableEvent(screensBeans,true,entity.getMediaType()));//大屏幕布
				}
			}
			//强制重播进行中且本次不是强制重播时不再继续
			if (isForceReplay && !forceReplay) return;

			final long curDateByLong = DateUtil.getCurDateByLong();//当前时间
			//有过播放记录才进行比较(之前执行任务时间点有，且与当前时间点在100秒以内)
			if (!forceReplay) {
				// For timer-driven switches the base is the time point saved by the previous call,
				// i.e. when this switch was due.
				playTimePoint = PlayMissionTimePointManager.getInstance().getPlayLeftNextADTimePoint();
			}
			// Example: the switch was due at T and fires at T+300; offset 300 and delay 10000 save
			// T+10000 and post after 9700 ms, so lateness does not build up. An offset beyond 100
			// s either way drops the base and times from now.
			long offset = curDateByLong - playTimePoint;//时差毫秒(负数表示未来，正数表示过去)
			long runAtTimePoint;//下一次执行任务的时间
			if (offset <= 100000 && offset >= -100000) {
				runAtTimePoint = playTimePoint + delayTime;//之前时间点+延时时间=本次执行时间点(有延时,省下计算量|之前设定的时间)
			} else {
				runAtTimePoint = curDateByLong + delayTime;//以当期时间为节点进行延时
				offset = 0;
			}

			//强制重播进行中且本次不是强制重播时不再继续
			if (isForceReplay && !forceReplay) return;

			PlayMissionTimePointManager.getInstance().savePlayLeftNextADTimePoint(runAtTimePoint);//保存下一个播放时间点
			// If offset exceeds delayTime the delay is negative and the switch runs without
			// waiting.
			mHandler.postDelayed(mLeftAdChangeRunnable, delayTime - offset);
			//强制重播进行中且本次不是强制重播时不通知
			if (isForceReplay && !forceReplay) return;
			if (null != leftAdChangeAdCallback) {
				leftAdChangeAdCallback.leftAdChanged(entity.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The rotation goes on: the next item comes after the default image time.
			clearAdRunnable();
			mHandler.postDelayed(mLeftAdChangeRunnable, imagePlayTime);
		}
	}

	/**
	 * 找到下一张图片素材
	 * @param index 当前播放的素材的索引
	 * @return
	 */
	private AdResource findNextImageRes(int index) {
		// Searches after index, then again from 0, so the current item can be returned; for types
		// [1,0,1] and index 2 it returns item 0.
		int adsCount = mCurrentLeftPlayRes.size();//素材总数
		for (int i = index + 1; i < adsCount; i++) {//从下一个素材开始查找下一个图片素材
			if (mCurrentLeftPlayRes.get(i).getMediaType() == 1) {
				return mCurrentLeftPlayRes.get(i);
			}
		}
		for (int i = 0; i < adsCount; i++) {//从首个素材开始查找下一个图片素材
			if (mCurrentLeftPlayRes.get(i).getMediaType() == 1) {
				return mCurrentLeftPlayRes.get(i);
			}
		}
		return null;
	}

	public interface LeftAdChangeAdCallback {
		/**
		 * Receives the AdResource id of each item that has been shown and scheduled.
		 */
		void leftAdChanged(int id);
	}

	private LeftAdChangeAdCallback leftAdChangeAdCallback;

	public void setLeftAdChangeAdCallback(LeftAdChangeAdCallback leftAdChangeAdCallback) {
		this.leftAdChangeAdCallback = leftAdChangeAdCallback;
	}

	/**
	 * 播放图片（两张加渐变）
	 *
	 * @param currPath 当前图片路径
	 * @param nextPath 下一张图片路径
	 */
	private void playLeftImage(String currPath, String nextPath, boolean isForceReplay) {
		try {
			plVideoSplitScreen.setVisibility(View.GONE);
			flDoubleIvArea.setVisibility(View.VISIBLE);
			// Exceptions are swallowed here, so the switch scheduled afterwards still runs.
			doubleImageView.setImageUrl(currPath, nextPath, isForceReplay,mHandler);
		} catch (Exception e) {
		}
	}

	private void initLeftVideoView() {
		Settings mSettings = new Settings(this.mCtx);
		mSettings.getEnableTextureView();

		plVideoSplitScreen.setLogLevel(3);

		plVideoSplitScreen.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				KLog.e(TAG, "onInfo#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);
				// Hiding the image frame only once a frame renders keeps the video_bg image over
				// the load gap.
				if(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what){
					flDoubleIvArea.setVisibility(View.GONE);
				}
				return false;
			}
		});
		plVideoSplitScreen.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				KLog.e(TAG, "onError#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);
				return false;
			}
		});
		plVideoSplitScreen.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				KLog.e(TAG, "onPrepared#done! ");
			}
		});
		plVideoSplitScreen.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				// Only shows video_bg; the move to the next item still comes from the timer, not
				// from completion.
				plVideoSplitScreen.setVisibility(View.GONE);
				resetDIvStatus(1);
			}
		});
	}

	boolean isFirstGetFrameRenderWhenPlayVideo = true;

	/**
	 * 播放视频
	 */
	private void startLeftPlayVideo(String url) {
		Log.i(TAG, "startLeftPlayVideo()" + "~" + url);
		if (plVideoSplitScreen == null) {
			return;
		}
		// A playing video is released before the new path is set.
		if (plVideoSplitScreen.isPlaying()) {
			pauseLeftPlayVideo();
		}
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");

		// Only single-screen with angle 0 takes the first branch; any rotation or multi-screen
		// setup uses a texture view.
		if (isOneScreen && angle == 0) {//单联，横屏
			plVideoSplitScreen.setVideoPath(url, 10);// 单联
			plVideoSplitScreen.setRender(1);
		} else {
			plVideoSplitScreen.setVideoPath(url, 1);// 多联
			plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
		}

		plVideoSplitScreen.start();
	}

	/**
	 * 暂停播放视频
	 */
	public void pauseLeftPlayVideo() {
		Log.i(TAG, "pauseLeftPlayVideo()" + "~");
		// Playback is torn down whether it plays, prepares or has completed.
		if (plVideoSplitScreen != null) {
			// Called before every new item, so the previous video is always fully released, not
			// just paused.
			plVideoSplitScreen.stopPlayback();
			plVideoSplitScreen.release(true);
			plVideoSplitScreen.stopBackgroundPlay();
			IjkMediaPlayer.native_profileEnd();

		}
	}

	/**
	 * 继续播放视频
	 */
	private void continueLeftPlayVideo() {
		if (plVideoSplitScreen == null) {
			return;
		}
		if (!plVideoSplitScreen.isPlaying()) {
			plVideoSplitScreen.start();
		}
	}

	private void clearLeftVideoView() {
		if (plVideoSplitScreen == null) {
			return;
		}
		pauseLeftPlayVideo();

	}

	/**
	 * Type 0 shows the default image, 1 shows video_bg; any other value only makes the frame
	 * visible.
	 */
	public void resetDIvStatus(int type) {
		if (!flDoubleIvArea.isShown()) {
			flDoubleIvArea.setVisibility(View.VISIBLE);
		}
		if(type==0){
			doubleImageView.setDefaultImage(defaultImage,1);
		}else if(type==1){
			doubleImageView.setDefaultImage(R.mipmap.video_bg,1);
		}
	}
}
