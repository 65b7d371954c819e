/*
 * Shows the member's news comments in a pull-to-refresh list driven by a PullListController.
 * onCreate builds the controller. onCreateView inflates the layout and adds a footer spacer.
 * onActivityCreated then attaches the controller with the callbacks, an empty view, a reversed
 * comparator and a click listener. NewsCommentCallbacks routes the controller's requests to
 * loadFirstPage and loadNextPage, which send type 2 requests to MembersCommentService.
 * NewsCommentServiceCallback then passes the news comments back to the controller.
 */
package cn.norvevik.cw.ui.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.comment.MembersCommentService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;

public class NewsCommentFragment extends Fragment {

	PullListController<News2> pager;

	/**
	 * Created lazily by either load method and read by NewsCommentServiceCallback when a request
	 * finishes.
	 */
	MembersCommentService commentService;

	/**
	 * Read from UserPrefs in onCreateView and passed as the first argument of every request.
	 */
	private int shopId;

	/**
	 * A separate comparator per fragment instance, built with a reference to this fragment.
	 */
	private Comparator<News2> commentComparator = new NewsCommentComparator(
			this);

	private View createEmptyView() {
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.default_background, null);
		TextView textView = (TextView) emptyView
				.findViewById(R.id.default_text);
		ImageView imageView = (ImageView) emptyView
				.findViewById(R.id.default_img);
		textView.setText("您还没有评论过的资讯哦~");
		imageView.setImageResource(R.drawable.icon_comment_default);
		return emptyView;
	}

	private void addBottomPadding(ListView listView) {
		View footerView = new View(getActivity());
		int bottomPadding = getResources().getDimensionPixelSize(
				R.dimen.half_padding);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomPadding));
		listView.addFooterView(footerView);
	}

	ServiceCallback serviceCallback = new NewsCommentServiceCallback(this);

	// comment type 2: news comments
	void loadNextPage() {

		if (commentService == null) {
			commentService = new MembersCommentService(getActivity());
		}

		// The last loaded item's comment_created becomes the paging cursor for the next request.
		News2 last = getLastComment();
		commentService.loadMembersComments(shopId, 2,
				last.comment_created, new DelegatingCallback(serviceCallback,
						(BaseActivity) getActivity()));

	}

	private News2 getLastComment() {
		// Reads index size - 1, so at least one item must already be loaded.
		int lastCommentIndex = pager.getItems().size() - 1;
		return pager.getItems().get(lastCommentIndex);
	}

	void loadFirstPage() {

		if (commentService == null) {
			commentService = new MembersCommentService(getActivity());
		}

		// The first page is requested by type alone, without a cursor.
		commentService.loadMembersCommentsOfType(shopId, 2,
				new DelegatingCallback(serviceCallback, (BaseActivity) getActivity()));
	}

	PullListCallback<News2> listCallbacks = new NewsCommentCallbacks(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shopId = UserPrefs.getInstance(getActivity()).getId();
		View view = inflater.inflate(R.layout.activity_comment_news, container,
				false);
		PullToRefreshListView listView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_listView);
		// The footer is added before onActivityCreated attaches the controller, so it is in place
		// before any adapter is set.
		ListView listView2 = listView.getRefreshableView();
		addBottomPadding(listView2);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The controller loads more from the bottom (PULL_FROM_END) and is given the value 20.
		pager = new PullListController<News2>(this, Mode.PULL_FROM_END,
				20);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();
		PullToRefreshListView listView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_listView);
		// Attaching waits until here because it needs the list view inflated in onCreateView.
		pager.attach(listView, listCallbacks, createEmptyView());

		// Reversing the ascending comparator puts larger comment_created values first.
		pager.setComparator(Collections.reverseOrder(commentComparator));
		pager.setOnItemClickListener(new NewsCommentItemClickListener(this));
	}

	@Override
	public void onDestroyView() {
		// The controller is cleared before the view goes away and is attached again to the next
		// view in onActivityCreated.
		pager.clear();
		super.onDestroyView();
	}

}
