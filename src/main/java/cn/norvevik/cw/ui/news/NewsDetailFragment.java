/*
 * Shows one news item as a sticky-header list: a header view with a picture gallery, an optional
 * video button, an optional music player, title, time and body, followed by comments. Comments
 * flow from onActivityCreated through InfoCommentService and CommentLoadCallback into
 * showComments, which swaps the placeholder CommentLoadingAdapter for a CommentAdapter and footer.
 * Load-more taps and CommentReceiver broadcasts grow that same list. The package-private fields
 * are shared state for the helper listener classes, which drive the MediaPlayer, its Handler
 * polling and the prepared flag. news must be non-null before onCreateView, which reads it without
 * a check.
 */
package cn.norvevik.cw.ui.news;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvevik.component.ImageGalleryFragment;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Comment;
import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.db.entity.PictureNews;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.comment.InfoCommentService;
import cn.norvevik.cw.util.PriceFormatter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

// 咨询详情
public class NewsDetailFragment extends Fragment  {
	
	/**
	 * Computed on the first onCreate and reused by every instance.
	 */
	private static DisplayImageOptions displayOptions;
	private static int screenWidth;
	private static String timeTemplate;
	
	News news;
	ArrayList<Comment> comments;
	InfoCommentService commentService;
	CommentAdapter commentAdapter;
	LocalBroadcastManager broadcastManager;
	
	MediaPlayer mediaPlayer;
	Button playButton;
	ProgressBar progressBar;
	Handler handler;
	/**
	 * Set by MusicPreparedListener; play taps and focus gain resume only when it is true.
	 */
	boolean prepared;
	
	StickyListHeadersListView listView;
	private FrameLayout imageContainer;
	FrameLayout footerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(displayOptions==null){
			displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
			.resetViewBeforeLoading(true)
			.build();
		}
		if(screenWidth == 0){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
		}
		if(timeTemplate == null){
			timeTemplate = getResources().getString(R.string.time_template);
		}
		// Registered here and removed in onDestroy, so broadcasts still update news and comments
		// while the view is destroyed and recreated.
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter commentFilter = new IntentFilter("cn.norvevik.cw.action.COMMENT");
		broadcastManager.registerReceiver(commentReceiver, commentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
		listView = (StickyListHeadersListView)view.findViewById(R.id.xlist);
		View primaryView = inflater.inflate(R.layout.news_detail_primary, listView, false);
		// 圖庫
		imageContainer = (FrameLayout)primaryView.findViewById(R.id.content_frame);
		ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
		params.width = screenWidth;
		// Three quarters of the screen width, e.g. 1080 wide gives 810 high.
		params.height = (int)(0.75f*screenWidth);
		imageContainer.setLayoutParams(params);
		setupImageGallery(imageContainer, params.width, params.height);
		// 視頻
		if(news.media!=null && news.media.size()>0){
			Button buttonVideo = (Button)primaryView.findViewById(R.id.play_video);
			buttonVideo.setVisibility(View.VISIBLE);
			buttonVideo.setOnClickListener(new PlayVideoClickListener(this));
		}
		// 音樂
		if(!TextUtils.isEmpty(news.music)){
			ViewStub stub = (ViewStub)primaryView.findViewById(R.id.voice_stub);
			stub.inflate();
			playButton = (Button) primaryView.findViewById(R.id.play);
			playButton.setOnClickListener(new MusicPlayClickListener(this));
			
			progressBar = (ProgressBar) primaryView.findViewById(R.id.progress);
		}
		// header
		((TextView)primaryView.findViewById(R.id.title)).setText(news.title);
		((TextView)primaryView.findViewById(R.id.time)).setText(PriceFormatter.format(news.created, timeTemplate));
		((TextView)primaryView.findViewById(R.id.content)).setText(news.content);
		listView.addHeaderView(primaryView);
		
		// Inflated now but added to the list only in showComments, once there are comments.
		footerView = (FrameLayout)inflater.inflate(R.layout.comment_footer, listView, false);
		
		// set empty content
		listView.setAdapter(new CommentLoadingAdapter(getActivity(), 
				news.comment_sum==0?R.string.no_comment:R.string.comment_loading));
		
		return view;
	}
	
	// 圖庫點擊
	protected void openImageViewer(View clickedView, int index) {
		String[] pictureUrls = getPictureUrls(true);
		
		// The viewer opens only if at least one thumbnail URL is non-empty. It then gets the
		// original-size URLs, whose indexes match the thumbnails, and the host activity must be a
		// NewsDetailActivity.
		if(pictureUrls==null || pictureUrls.length<1){
			return;
		}
		boolean hasImage = false;
		for(String url : pictureUrls){
			if(!TextUtils.isEmpty(url)){
				hasImage = true;
				break;
			}
		}
		if(!hasImage){
			return;
		}
		String[] originUrls = getPictureUrls(false);
		if(originUrls.length>0){
			((NewsDetailActivity)getActivity()).showImageViewer(clickedView, index, originUrls);
		}
	}
	
	private MediaPlayer.OnCompletionListener createCompletionListener(){
		return new MusicCompletionListener(this);
	}
	
	private MediaPlayer.OnErrorListener createErrorListener(){
		return new MusicErrorListener(this);
	}

	
	final void showComments(){
		if(commentAdapter==null){
			// comments may already hold items from CommentReceiver or a previous view; in that
			// case the service result is not read.
			if(comments == null){
				comments = commentService.getComments();
			}
			if(comments != null && comments.size()>0){
				commentAdapter = new CommentAdapter(getActivity(), comments, news.comment_sum);
				listView.addFooterView(footerView);
				listView.setAdapter(commentAdapter);
			} else {
				listView.setAdapter(new CommentLoadingAdapter(getActivity(), R.string.no_comment));
				// Resetting to null makes the next broadcast build a new list and call
				// showComments. The early return skips updateLoadMoreFooter, whose else branch
				// needs commentAdapter.
				comments = null;
				return ;
			}
		}else{
			// With an adapter in place, the service holds the newly loaded page, which is appended
			// to the shared list.
			ArrayList<Comment> list = commentService.getComments();
			if(list ==null){
				list = new ArrayList<Comment>();
			}
			if(list.size()>0){
				comments.addAll(list);
				commentAdapter.notifyDataSetChanged();
			}
		}
		updateLoadMoreFooter();
	}
	
	private void loadComments(){
		if(commentService==null){
			commentService = new InfoCommentService(getActivity());
		}
		commentService.loadCommentsOfType(2, news.id, commentCallback);
	}
	
	private void setupImageGallery(FrameLayout container, int width, int height){
		String[] urls = getPictureUrls(true);
		if(urls ==null  || urls.length == 0){
			container.setVisibility(View.GONE);
			return ;
		}
		// Child fragments follow this fragment's lifecycle; any earlier gallery tagged images is
		// removed before content_frame is replaced.
		FragmentManager fm = getChildFragmentManager();
		Fragment fragment = fm.findFragmentByTag("images");
		FragmentTransaction ft = fm.beginTransaction();
		if(fragment!=null){
			ft.remove(fragment);
		}
		
		ImageGalleryFragment imageGallery = new ImageGalleryFragment();
		Bundle extras = new Bundle();
		extras.putStringArray("images", urls);
		extras.putInt("image_width", width);
		extras.putInt("image_height", height);
		extras.putInt("image_default",  R.drawable.information_default);
		imageGallery.setArguments(extras);
        imageGallery.setOnItemClickListener(new GalleryItemClickListener(this, imageGallery));
        
		ft.replace(R.id.content_frame, imageGallery);
		ft.commit();
	}
	
	// thumb
	private String[] getPictureUrls(boolean thumb){
		ArrayList<PictureNews> list =  news.pics;
		// Thumbnail and original arrays have one entry per picture in the same order, so an index
		// means the same picture in each. Entries may be null or empty, and null is returned when
		// there is no picture list.
		if(list!=null){
			String[] urls = new String[list.size()];
			for(int i=0; i<urls.length; i++){
				urls[i] = thumb?list.get(i).thumb_pic:list.get(i).img_path;
			}
			return urls;
		}
		return null;
	}
	
	// 播放音乐
	protected AudioManager.OnAudioFocusChangeListener createAudioFocusListener(){
		return new AudioFocusListener(this);
	}
	
	protected void prepareMusic(){
		// Called only when no player exists; each call builds a new one.
		mediaPlayer = new  MediaPlayer();
        //为播放器设置数据源  
        try{  
        	mediaPlayer.setDataSource(news.music);
        	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        	// Listeners are set before prepareAsync so no callback is missed; prepareAsync returns
        	// at once and MusicPreparedListener starts playback.
        	mediaPlayer.setOnPreparedListener(createPreparedListener());
        	mediaPlayer.setOnErrorListener(createErrorListener());
        	mediaPlayer.setOnCompletionListener(createCompletionListener());
        	
        	mediaPlayer.prepareAsync();
        	playButton.setBackgroundResource(R.drawable.icon_music_stop);
        }catch(Exception e){
        	e.printStackTrace();
        	// On a setup failure the player is released and nulled so the next play tap starts
        	// over.
        	mediaPlayer.release();
			mediaPlayer = null;
        }
	}
	
	protected MediaPlayer.OnPreparedListener createPreparedListener(){
		return new MusicPreparedListener(this);
	}
	
	
	/**
	 * Field initializers run at construction, so the receiver and callback exist before onCreate
	 * registers them or loadComments uses them.
	 */
	BroadcastReceiver commentReceiver = new CommentReceiver(this);
	
	
	Runnable progressUpdater = new ProgressUpdater(this);
	
	
	ServiceCallback commentCallback = new  CommentLoadCallback(this);
	

	/**
	 * Shows load more only when at least 20 comments are loaded and fewer than the total, e.g. 20
	 * of 35. Otherwise the header total becomes the loaded count and the footer text is hidden,
	 * e.g. 12 loaded of 15 shows 12; this branch needs commentAdapter and footerView.
	 */
	void updateLoadMoreFooter(){
		// 是否显示 加载更多
		if(comments.size()>=20 
				&& comments.size()<news.comment_sum){
			((TextView)footerView.findViewById(R.id.state)).setText(R.string.load_more_comment);
			footerView.setOnClickListener(new LoadMoreClickListener(this));
		} else {
			commentAdapter.setCommentCount(comments.size());
			commentAdapter.notifyDataSetChanged();
			footerView.setOnClickListener(null);
			footerView.findViewById(R.id.state).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Comments kept from an earlier view or delivered by CommentReceiver are shown without
		// reloading. With none and a zero total, nothing is loaded and the no-comment placeholder
		// stays.
		if(comments == null){
			if(news.comment_sum != 0){
				loadComments();
			}
		}else{
			showComments();
		}
	}
	
	
	@Override
	public void onPause() {
		// Only pauses and keeps prepared true, so a later play tap resumes where playback stopped.
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			playButton.setBackgroundResource(R.drawable.icon_music_play);
			mediaPlayer.pause();
			handler.removeCallbacks(progressUpdater);
		}
		super.onPause();
	}
	
	// 释放
	@Override
	public void onDestroyView() {
		// Polling is stopped before the player is released, so no pending ProgressUpdater run
		// reaches the released player.
		if(handler!=null){
			handler.removeCallbacks(progressUpdater);
			handler = null;
		}
		if(mediaPlayer!=null)
		{
			prepared = false;
			// 释放
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		// Views are dropped, but news and comments stay so a recreated view can show them again.
		commentAdapter = null;
		listView = null;
		imageContainer = null;
		footerView = null;
		playButton = null;
		progressBar = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(commentReceiver);
	}
}
